/*
 * Supplies a fixed list of nine places as Data_Travel_City objects, each with only its place name
 * set and kept in insertion order. get1 is the only method.
 */
package com.pellelor.quyue.data;

import com.pellelor.quyue.bean.Data_Travel_City;

import java.util.ArrayList;
import java.util.List;

public class GetTravelCity_country_oth {

    /**
     * Returns a fresh raw List on every call, so edits made by one caller are not seen by the
     * next. Elements must be cast to Data_Travel_City, and their unset fields keep their defaults.
     */
    public List get1(){
        List List1 = new ArrayList<>();
        Data_Travel_City dtc1 = new Data_Travel_City();
        dtc1.setCity("香港");
        List1.add(dtc1);
        Data_Travel_City dtc2 = new Data_Travel_City();
        dtc2.setCity("澳门");
        List1.add(dtc2);
        Data_Travel_City dtc3 = new Data_Travel_City();
        dtc3.setCity("台北");
        List1.add(dtc3);
        Data_Travel_City dtc4 = new Data_Travel_City();
        dtc4.setCity("高雄");
        List1.add(dtc4);
        Data_Travel_City dtc5 = new Data_Travel_City();
        dtc5.setCity("垦丁");
        List1.add(dtc5);
        Data_Travel_City dtc6 = new Data_Travel_City();
        dtc6.setCity("花莲");
        List1.add(dtc6);
        Data_Travel_City dtc7 = new Data_Travel_City();
        dtc7.setCity("阿里山");
        List1.add(dtc7);
        Data_Travel_City dtc8 = new Data_Travel_City();
        dtc8.setCity("台中");
        List1.add(dtc8);
        Data_Travel_City dtc9 = new Data_Travel_City();
        dtc9.setCity("日月潭");
        List1.add(dtc9);
        return List1;
    }
}
