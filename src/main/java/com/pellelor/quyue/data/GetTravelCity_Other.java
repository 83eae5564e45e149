/*
 * Supplies a fixed list of seven destinations as Data_Travel_City objects, each with only the
 * place name set, kept in insertion order.
 */
package com.pellelor.quyue.data;

import com.pellelor.quyue.bean.Data_Travel_City;

import java.util.ArrayList;
import java.util.List;

public class GetTravelCity_Other {

    /**
     * Builds a new raw List on each call, so callers get an independent copy they can change. Its
     * elements need a cast to Data_Travel_City.
     */
    public List getHot(){
        List List1 = new ArrayList<>();
        Data_Travel_City dtc1 = new Data_Travel_City();
        dtc1.setCity("澳大利亚");
        List1.add(dtc1);
        Data_Travel_City dtc2 = new Data_Travel_City();
        dtc2.setCity("新西兰");
        List1.add(dtc2);
        Data_Travel_City dtc3 = new Data_Travel_City();
        dtc3.setCity("土耳其");
        List1.add(dtc3);
        Data_Travel_City dtc4 = new Data_Travel_City();
        dtc4.setCity("迪拜");
        List1.add(dtc4);
        Data_Travel_City dtc5 = new Data_Travel_City();
        dtc5.setCity("毛里求斯");
        List1.add(dtc5);
        Data_Travel_City dtc6 = new Data_Travel_City();
        dtc6.setCity("斐济");
        List1.add(dtc6);
        Data_Travel_City dtc7 = new Data_Travel_City();
        dtc7.setCity("埃及");
        List1.add(dtc7);
        return List1;
    }
}
