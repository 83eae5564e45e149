/*
 * Supplies a fixed, hard-coded list of 21 European destinations as Data_Travel_City objects, each
 * holding only a place name. getHot is the sole entry point and takes no input, so its result
 * never changes between calls, and the list keeps the insertion order below.
 */
package com.pellelor.quyue.data;

import com.pellelor.quyue.bean.Data_Travel_City;

import java.util.ArrayList;
import java.util.List;

public class GetTravelCity_Europe {

    /**
     * Returns a raw List whose elements are all Data_Travel_City, so callers must cast each
     * element. A new ArrayList and new objects are built on every call, so a caller that edits or
     * reorders its copy does not affect later calls.
     */
    public List getHot(){
        List List1 = new ArrayList<>();
        // Each entry repeats the same three steps: create the object, set only the place name,
        // then append it. Any other fields stay at their defaults.
        Data_Travel_City dtc1 = new Data_Travel_City();
        dtc1.setCity("西班牙");
        List1.add(dtc1);
        Data_Travel_City dtc2 = new Data_Travel_City();
        dtc2.setCity("法国");
        List1.add(dtc2);
        Data_Travel_City dtc3 = new Data_Travel_City();
        dtc3.setCity("英国");
        List1.add(dtc3);
        Data_Travel_City dtc4 = new Data_Travel_City();
        dtc4.setCity("意大利");
        List1.add(dtc4);
        Data_Travel_City dtc5 = new Data_Travel_City();
        dtc5.setCity("瑞士");
        List1.add(dtc5);
        Data_Travel_City dtc6 = new Data_Travel_City();
        dtc6.setCity("希腊");
        List1.add(dtc6);
        Data_Travel_City dtc7 = new Data_Travel_City();
        dtc7.setCity("德国");
        List1.add(dtc7);
        Data_Travel_City dtc8 = new Data_Travel_City();
        dtc8.setCity("奥地利");
        List1.add(dtc8);
        Data_Travel_City dtc9 = new Data_Travel_City();
        dtc9.setCity("捷克");
        List1.add(dtc9);
        Data_Travel_City dtc10 = new Data_Travel_City();
        dtc10.setCity("爱情海");
        List1.add(dtc10);
        Data_Travel_City dtc11 = new Data_Travel_City();
        dtc11.setCity("普罗旺斯");
        List1.add(dtc11);
        Data_Travel_City dtc12 = new Data_Travel_City();
        dtc12.setCity("威尼斯");
        List1.add(dtc12);
        Data_Travel_City dtc13 = new Data_Travel_City();
        dtc13.setCity("巴塞罗那");
        List1.add(dtc13);
        Data_Travel_City dtc14 = new Data_Travel_City();
        dtc14.setCity("苏黎世");
        List1.add(dtc14);
        Data_Travel_City dtc15 = new Data_Travel_City();
        dtc15.setCity("圣托里尼");
        List1.add(dtc15);
        Data_Travel_City dtc16 = new Data_Travel_City();
        dtc16.setCity("马德里");
        List1.add(dtc16);
        Data_Travel_City dtc17 = new Data_Travel_City();
        dtc17.setCity("法兰克福");
        List1.add(dtc17);
        Data_Travel_City dtc18 = new Data_Travel_City();
        dtc18.setCity("日内瓦");
        List1.add(dtc18);
        Data_Travel_City dtc19 = new Data_Travel_City();
        dtc19.setCity("阿姆斯特丹");
        List1.add(dtc19);
        Data_Travel_City dtc20 = new Data_Travel_City();
        dtc20.setCity("米兰");
        List1.add(dtc20);
        // This is the final entry, making 21 in all. Adding a destination means appending another
        // create, set and add block before the return.
        Data_Travel_City dtc21 = new Data_Travel_City();
        dtc21.setCity("莫斯科");
        List1.add(dtc21);
        return List1;
    }

}
