/*
 * Wraps one private SharedPreferences file, named by UserInfo_MyInfo, behind static typed save and
 * get methods, with the string constants serving as keys. getPreferences must be called once
 * before any other method. The private constructor is what fills the static preferences and editor
 * fields, and every static method reads them. All writes share the same editor object.
 */
package com.pellelor.quyue.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreDataBase {
    private static SharedPreDataBase sharedPreDataBase;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * These are key names. UserInfo_MyInfo also serves as the preferences file name in the
     * constructor.
     */
    public static final String Visitor="visitor";
    public static final String UserInfo_MyInfo="myInfo";
    public static final String account_ujoin="ujoin";
    public static final String account_ulike="ulike";
    public static final String Play_Voice_Count="play_voice_count";
    public static final String Vip_Pay_Update_Info="vip_update_info";//VIP支付后更新操作
    public static final String Vip_Pay_Order_Info="vip_order_info";//记录Vip的订单信息
    public static final String Register_First="regFirst";
    public static final String Pay_Update_Info_Ujoin="update_info_ujoin";
    public static final String Pay_Update_Info_Ulike="update_info_ulike";

    public static final String Vip_On_Trial_Time="vipOnTrialTime";//Vip体验的开始时间
    public static final String Super_Exposure_Count="SuperExposureCount";//超级曝光的次数
    public static final String Super_Exposure_Time="SuperExposureTime";//超级曝光的开始时间
    public static final String Super_Exposur_Boolean="isSuperExposure";//是否处于超级曝光状态中


    /**
     * Lazily builds the single instance. Later calls return it and ignore their context argument.
     */
    public static SharedPreDataBase getPreferences(Context context){
        if (sharedPreDataBase==null){
            sharedPreDataBase = new SharedPreDataBase(context);
        }
        return sharedPreDataBase;
    }

    private SharedPreDataBase(Context context){
        preferences = context.getSharedPreferences(UserInfo_MyInfo, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Every save queues the value with apply and then calls commit, which writes synchronously, so
     * the value is stored when the method returns.
     */
    public static void saveStringData(String key, String value){
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }

    public static String getStringData(String key){
        return  preferences.getString(key,"");
    }

    public static void saveIntData(String key, int value){
        editor.putInt(key, value);
        editor.apply();
        editor.commit();
    }

    /**
     * A missing key reads as -1. Use the two-argument overload when -1 is a valid stored value.
     */
    public static int getIntData(String key){
        return  preferences.getInt(key, -1);
    }

    public static int getIntData(String key,int value){
        return  preferences.getInt(key, value);
    }

    public static void saveBooleanData(String key, boolean value){
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    public static boolean getBooleanData(String key){
        return  preferences.getBoolean(key, false);
    }

    public static boolean getBooleanData(String key,boolean value){
        return  preferences.getBoolean(key, value);
    }

    public static void saveFloatData(String key, float value){
        editor.putFloat(key, value);
        editor.apply();
        editor.commit();
    }

    public static float getFloatData(String key){
        return  preferences.getFloat(key, -1);
    }

    public static void saveLong(String key,long value){
        editor.putLong(key,value);
        editor.apply();
        editor.commit();
    }

    /**
     * A missing key reads as 0, unlike the int and float getters, which default to -1.
     */
    public static long getLong(String key){
        return preferences.getLong(key,0);
    }

    public static void removeData(String key){
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key in the file, not just the ones named above, including those saved by other
     * callers.
     */
    public static void clearData(){
        editor.clear();
        editor.commit();
    }
}
