/*
 * Builds four fixed lists of Data_Travel_City names. getHot mixes countries and places, while
 * getJP, getKorea and getThailand each return a shorter list. Each method creates a new ArrayList
 * and new beans per call, so the methods share no state and can be called in any order or
 * repeatedly. Results are raw Lists, so elements need a cast to Data_Travel_City. Some names recur
 * across methods, such as 济州岛 in getHot and getKorea, each time as a separate object.
 */
package com.pellelor.quyue.data;

import com.pellelor.quyue.bean.Data_Travel_City;

import java.util.ArrayList;
import java.util.List;

/**
 * 亚洲
 */
public class GetTravelCity_Asia {
    /**
     * Returns 16 entries, 日本 at index 0 through 缅甸 at index 15. Numbering starts at bean1, so bean
     * N is at index N minus 1; for example bean6 (济州岛) is at index 5.
     */
    public List getHot() {
        List list = new ArrayList();

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("日本");
        list.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("韩国");
        list.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("马尔代夫");
        list.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("新加坡");
        list.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("菲律宾");
        list.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("济州岛");
        list.add(bean6);

        Data_Travel_City bean7 = new Data_Travel_City();
        bean7.setCity("巴厘岛");
        list.add(bean7);

        Data_Travel_City bean8= new Data_Travel_City();
        bean8.setCity("吉普岛");
        list.add(bean8);

        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("帕劳");
        list.add(bean9);


        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("尼泊尔");
        list.add(bean10);

        Data_Travel_City bean11 = new Data_Travel_City();
        bean11.setCity("斯里兰卡");
        list.add(bean11);


        Data_Travel_City bean12= new Data_Travel_City();
        bean12.setCity("印度");
        list.add(bean12);


        Data_Travel_City bean13= new Data_Travel_City();
        bean13.setCity("柬埔寨");
        list.add(bean13);


        Data_Travel_City bean14= new Data_Travel_City();
        bean14.setCity("越南");
        list.add(bean14);


        Data_Travel_City bean15= new Data_Travel_City();
        bean15.setCity("老挝");
        list.add(bean15);


        Data_Travel_City bean16= new Data_Travel_City();
        bean16.setCity("缅甸");
        list.add(bean16);

        return list;
    }


    /**
     * Returns 12 entries, 东京 at index 0 through 神户 at index 11, again with bean N at index N minus
     * 1. The local is named list1 but has no link to any other method's list.
     */
    public List getJP() {
        List list1 = new ArrayList();

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("东京");
        list1.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("大阪");
        list1.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("京都");
        list1.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("箱根");
        list1.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("冲绳");
        list1.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("福冈");
        list1.add(bean6);

        Data_Travel_City bean7 = new Data_Travel_City();
        bean7.setCity("北海道");
        list1.add(bean7);

        Data_Travel_City bean8= new Data_Travel_City();
        bean8.setCity("九州");
        list1.add(bean8);

        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("札幌");
        list1.add(bean9);


        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("长崎");
        list1.add(bean10);

        Data_Travel_City bean11 = new Data_Travel_City();
        bean11.setCity("名古屋");
        list1.add(bean11);


        Data_Travel_City bean12= new Data_Travel_City();
        bean12.setCity("神户");
        list1.add(bean12);

        return list1;
    }




    /**
     * Returns 6 entries, 首尔 at index 0 through 全罗南道 at index 5. 济州岛 sits at index 1 here but at
     * index 5 in getHot.
     */
    public List getKorea() {
        List list2 = new ArrayList();

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("首尔");
        list2.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("济州岛");
        list2.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("釜山");
        list2.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("江原道");
        list2.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("仁川");
        list2.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("全罗南道");
        list2.add(bean6);



        return list2;
    }

    /**
     * Returns 5 entries, 曼谷 at index 0 through 苏梅岛 at index 4. The local reuses the name list2
     * from getKorea, but each call builds its own new ArrayList.
     */
    public List getThailand() {
        List list2 = new ArrayList();

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("曼谷");
        list2.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("清迈");
        list2.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("芭提雅");
        list2.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("普吉岛");
        list2.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("苏梅岛");
        list2.add(bean5);


        return list2;
    }
}
