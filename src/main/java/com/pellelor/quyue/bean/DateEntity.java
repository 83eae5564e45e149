/*
 * Record of one day whose fields are all public and have no accessors, so callers read and write
 * them directly.
 */
package com.pellelor.quyue.bean;

public class DateEntity {
    public long million;//毫秒数
    public String weekName;//星期名称
    public int weekNum;//星期几
    public String date;//日期
    public boolean isToday;//是否当天
    public String day;//几号
    public String luna;//农历

    /**
     * String fields are wrapped in single quotes, while the long, int and boolean are printed
     * bare.
     */
    @Override
    public String toString() {
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}
