/*
 * Builds one fixed list of Data_Travel_City names through getHot, which creates a new ArrayList
 * and new beans on every call, so callers share no state and may change the result freely. The raw
 * List type means elements come back as Object and need a cast to Data_Travel_City.
 */
package com.pellelor.quyue.data;

import com.pellelor.quyue.bean.Data_Travel_City;

import java.util.ArrayList;
import java.util.List;

/**
 * 美洲
 */
public class GetTravelCity_America {
    /**
     * Returns 12 entries in insertion order, 美国 at index 0 through 华盛顿 at index 11. Numbering
     * starts at bean1, so bean N is at index N minus 1; for example bean7 (夏威夷) is at index 6.
     */
    public List getHot() {
        List list = new ArrayList();

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("美国");
        list.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("加拿大");
        list.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("关岛");
        list.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("墨西哥");
        list.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("巴西");
        list.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("阿根廷");
        list.add(bean6);

        Data_Travel_City bean7= new Data_Travel_City();
        bean7.setCity("夏威夷");
        list.add(bean7);

        Data_Travel_City bean8 = new Data_Travel_City();
        bean8.setCity("黄石公园");
        list.add(bean8);

        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("纽约");
        list.add(bean9);


        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("洛杉矶");
        list.add(bean10);


        Data_Travel_City bean11 = new Data_Travel_City();
        bean11.setCity("旧金山");
        list.add(bean11);


        Data_Travel_City bean12 = new Data_Travel_City();
        bean12.setCity("华盛顿");
        list.add(bean12);


        return list;
    }
}
