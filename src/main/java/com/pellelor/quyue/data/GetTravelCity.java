/*
 * Builds seven fixed lists of Data_Travel_City entries, each entry holding only a display name set
 * through setCity. Every getListN call creates a new ArrayList and new beans, so the methods share
 * no state, can be called in any order, and a caller may add, remove or edit entries without
 * changing what the next call returns. The lists use the raw List type, so callers get Object
 * elements and must cast them to Data_Travel_City. Entries keep insertion order, so a position
 * chosen in the list maps straight back to the name set at that step. Some names appear in more
 * than one list, each time as a separate object.
 */
package com.pellelor.quyue.data;

import com.pellelor.quyue.bean.Data_Travel_City;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内
 */
public class GetTravelCity {

    /**
     * Returns 11 entries, 上海 at index 0 through 绍兴 at index 10. The first variable is named bean
     * with no number, so bean N sits at index N; for example bean7 (黄山) is at index 7.
     */
    public List getList1() {
        List list1 = new ArrayList();

        // Each entry takes the same three steps: construct a bean, set its name, append it.
        // Because add comes after setCity, no entry reaches the returned list without its name
        // already set.
        Data_Travel_City bean = new Data_Travel_City();
        bean.setCity("上海");
        list1.add(bean);

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("杭州");
        list1.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("苏州");
        list1.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("千岛湖");
        list1.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("乌镇");
        list1.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("西塘");
        list1.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("周庄");
        list1.add(bean6);

        Data_Travel_City bean7 = new Data_Travel_City();
        bean7.setCity("黄山");
        list1.add(bean7);


        Data_Travel_City bean8 = new Data_Travel_City();
        bean8.setCity("普陀山");
        list1.add(bean8);

        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("南京");
        list1.add(bean9);

        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("绍兴");
        list1.add(bean10);

        // The caller gets this list itself, not a copy. Since it is built fresh on every call,
        // changes to it stay with that caller.
        return list1;
    }

    /**
     * Builds 21 entries, 深圳 at index 0 through 厦门大学 at index 20. Numbering starts at bean1 here,
     * so bean N sits at index N minus 1; for example bean5 (武汉) is at index 4 and bean16 (龙门石窟) is
     * at index 15.
     */
    public List getList2() {

        List list2 = new ArrayList();


        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("深圳");
        list2.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("广州");
        list2.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("珠海");
        list2.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("桂林");
        list2.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("武汉");
        list2.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("宜昌");
        list2.add(bean6);

        Data_Travel_City bean7 = new Data_Travel_City();
        bean7.setCity("恩施");
        list2.add(bean7);

        Data_Travel_City bean8 = new Data_Travel_City();
        bean8.setCity("长沙");
        list2.add(bean8);

        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("洛阳");
        list2.add(bean9);

        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("神龙架");
        list2.add(bean10);

        Data_Travel_City bean11 = new Data_Travel_City();
        bean11.setCity("张家界");
        list2.add(bean11);

        Data_Travel_City bean12 = new Data_Travel_City();
        bean12.setCity("天门山");
        list2.add(bean12);

        Data_Travel_City bean13 = new Data_Travel_City();
        bean13.setCity("凤凰古城");
        list2.add(bean13);

        Data_Travel_City bean14 = new Data_Travel_City();
        bean14.setCity("湘西");
        list2.add(bean14);

        Data_Travel_City bean15 = new Data_Travel_City();
        bean15.setCity("少林寺");
        list2.add(bean15);

        Data_Travel_City bean16 = new Data_Travel_City();
        bean16.setCity("龙门石窟");
        list2.add(bean16);

        Data_Travel_City bean17 = new Data_Travel_City();
        bean17.setCity("云台山");
        list2.add(bean17);

        Data_Travel_City bean18 = new Data_Travel_City();
        bean18.setCity("庐山");
        list2.add(bean18);

        Data_Travel_City bean19 = new Data_Travel_City();
        bean19.setCity("婺源");
        list2.add(bean19);


        Data_Travel_City bean20 = new Data_Travel_City();
        bean20.setCity("彭浪屿");
        list2.add(bean20);

        Data_Travel_City bean21 = new Data_Travel_City();
        bean21.setCity("厦门大学");
        list2.add(bean21);

        return list2;

    }

    /**
     * Builds entries from 北京 at index 0 through 漠河 at index 12. 北京 also opens getList6, but there
     * it is a different object, so editing one list's entry leaves the other unchanged.
     */
    public List getList3() {

        List list3 = new ArrayList();


        Data_Travel_City bean = new Data_Travel_City();
        bean.setCity("北京");
        list3.add(bean);

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("青岛");
        list3.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("济南");
        list3.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("大连");
        list3.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("长春");
        list3.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("哈尔滨");
        list3.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("吉林");
        list3.add(bean6);

        Data_Travel_City bean7 = new Data_Travel_City();
        bean7.setCity("沈阳");
        list3.add(bean7);

        Data_Travel_City bean8 = new Data_Travel_City();
        bean8.setCity("泰山");
        list3.add(bean8);


        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("崂山");
        list3.add(bean9);

        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("雪乡");
        list3.add(bean10);


        Data_Travel_City bean11 = new Data_Travel_City();
        bean11.setCity("长白山");
        list3.add(bean11);

        Data_Travel_City bean12 = new Data_Travel_City();
        bean12.setCity("漠河");
        list3.add(bean12);


        Data_Travel_City bean13 = new Data_Travel_City();
        bean10.setCity("雪乡");

        // The returned list holds 13 entries, from bean through bean12.
        return list3;
    }

    /**
     * Builds the longest list in this class: 24 entries, 成都 at index 0 through 嘉峪关 at index 23. As
     * in getList1 the first variable is bean, so bean N sits at index N; for example bean22 (龙门石窟)
     * is at index 22, while getList2 holds the same name at index 15.
     */
    public List getList4() {
        List list4 = new ArrayList();


        Data_Travel_City bean = new Data_Travel_City();
        bean.setCity("成都");
        list4.add(bean);

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("重庆");
        list4.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("西安");
        list4.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("拉萨");
        list4.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("昆明");
        list4.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("新疆");
        list4.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("青海城");
        list4.add(bean6);

        Data_Travel_City bean7 = new Data_Travel_City();
        bean7.setCity("敦煌");
        list4.add(bean7);

        Data_Travel_City bean8 = new Data_Travel_City();
        bean8.setCity("天山天池");
        list4.add(bean8);

        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("布达拉宫");
        list4.add(bean9);


        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("泸沽湖");
        list4.add(bean10);

        Data_Travel_City bean11 = new Data_Travel_City();
        bean11.setCity("西双版纳");
        list4.add(bean11);


        Data_Travel_City bean12 = new Data_Travel_City();
        bean12.setCity("香格里拉");
        list4.add(bean12);


        Data_Travel_City bean13= new Data_Travel_City();
        bean13.setCity("丽江");
        list4.add(bean13);


        Data_Travel_City bean14= new Data_Travel_City();
        bean14.setCity("玉龙雪山");
        list4.add(bean14);


        Data_Travel_City bean15= new Data_Travel_City();
        bean15.setCity("腾冲");
        list4.add(bean15);


        Data_Travel_City bean16= new Data_Travel_City();
        bean16.setCity("九寨沟");
        list4.add(bean16);


        Data_Travel_City bean17= new Data_Travel_City();
        bean17.setCity("都江堰");
        list4.add(bean17);

        Data_Travel_City bean18= new Data_Travel_City();
        bean18.setCity("乐山");
        list4.add(bean18);


        Data_Travel_City bean19= new Data_Travel_City();
        bean19.setCity("峨眉山");
        list4.add(bean19);

        Data_Travel_City bean20= new Data_Travel_City();
        bean20.setCity("阿坝");
        list4.add(bean20);

        Data_Travel_City bean21= new Data_Travel_City();
        bean21.setCity("兵马俑");
        list4.add(bean21);


        Data_Travel_City bean22= new Data_Travel_City();
        bean22.setCity("龙门石窟");
        list4.add(bean22);


        Data_Travel_City bean23= new Data_Travel_City();
        bean23.setCity("嘉峪关");
        list4.add(bean23);

        return list4;
    }

    /**
     * Builds 7 entries, 三亚 at index 0 through 蜈支洲岛 at index 6. Numbering works as in getList4, so
     * bean N is at index N.
     */
    public List getList5() {
        List list5 = new ArrayList();


        Data_Travel_City bean = new Data_Travel_City();
        bean.setCity("三亚");
        list5.add(bean);

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("海口");
        list5.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("西亚龙湾");
        list5.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("天涯海角");
        list5.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("大东海");
        list5.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("海棠湾");
        list5.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("蜈支洲岛");
        list5.add(bean6);


        return list5;
    }

    /**
     * Builds 12 entries, 北京 at index 0 through 居庸关长城 at index 11. Numbering starts at bean1, so
     * bean N is at index N minus 1; for example bean7 (八达岭长城) is at index 6.
     */
    public List getList6() {
        List list6 = new ArrayList();

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("北京");
        list6.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("天安门");
        list6.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("故宫");
        list6.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("颐和园");
        list6.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("天坛");
        list6.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("圆明园");
        list6.add(bean6);

        Data_Travel_City bean7 = new Data_Travel_City();
        bean7.setCity("八达岭长城");
        list6.add(bean7);

        Data_Travel_City bean8 = new Data_Travel_City();
        bean8.setCity("后海");
        list6.add(bean8);

        Data_Travel_City bean9 = new Data_Travel_City();
        bean9.setCity("北海公园");
        list6.add(bean9);

        Data_Travel_City bean10 = new Data_Travel_City();
        bean10.setCity("水立方");
        list6.add(bean10);


        Data_Travel_City bean11 = new Data_Travel_City();
        bean11.setCity("鸟巢");
        list6.add(bean11);

        Data_Travel_City bean12= new Data_Travel_City();
        bean12.setCity("居庸关长城");
        list6.add(bean12);

        return list6;
    }

    /**
     * Builds 6 entries, 上海 at index 0 through 滴水湖 at index 5. 上海 is also index 0 of getList1, but
     * as a separate object, so each list can be changed alone.
     */
    public List getList7() {

        List list7 = new ArrayList();
        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("上海");
        list7.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("东方明珠");
        list7.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("城隍庙");
        list7.add(bean3);

        Data_Travel_City bean4 = new Data_Travel_City();
        bean4.setCity("南京东路");
        list7.add(bean4);

        Data_Travel_City bean5 = new Data_Travel_City();
        bean5.setCity("外滩");
        list7.add(bean5);

        Data_Travel_City bean6 = new Data_Travel_City();
        bean6.setCity("滴水湖");
        list7.add(bean6);



        return list7;
    }

}
