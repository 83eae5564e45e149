/*
 * Each getHot call builds a new raw List of four Data_Travel_City entries whose setCity values are
 * activities such as 骑行 and, at index 3, free text containing a comma, so the field holds any
 * display text, not only place names.
 */
package com.pellelor.quyue.data;

import com.pellelor.quyue.bean.Data_Travel_City;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边
 */
public class GetTravelCity_Aound {
    public List getHot() {
        List list = new ArrayList();


        Data_Travel_City bean = new Data_Travel_City();
        bean.setCity("骑行");
        list.add(bean);

        Data_Travel_City bean1 = new Data_Travel_City();
        bean1.setCity("农家乐");
        list.add(bean1);

        Data_Travel_City bean2 = new Data_Travel_City();
        bean2.setCity("摘草莓");
        list.add(bean2);

        Data_Travel_City bean3 = new Data_Travel_City();
        bean3.setCity("短途自驾游,地点可商议");
        list.add(bean3);

        return list;
    }
}
