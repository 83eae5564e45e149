/*
 * Static helpers that pull text out of label strings shaped like "prefix&items" or "prefix·items"
 * (a middle-dot separator with spaces). They return either the prefix or the comma-separated items
 * joined with no separator.
 */
package com.pellelor.quyue.activity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LableUtils {

    /**
     * With text after the first "&", joins that segment's comma parts, so "a&x,y" gives "xy".
     * Trailing empty strings are dropped by split, so "a&" counts as one piece and goes to
     * spiltYiyi.
     */
    public static String label(String lable){
        String lb = "";
        String[] split = lable.split("&");
        if(split.length>1){
            String[] split2 = split[1].split(",");
            for(int i=0;i<split2.length;i++){
                System.out.println("hope:" + split2[i]);
                lb =lb+split2[i];
            }
            return lb;
        }else{
            return spiltYiyi(split);
        }
    }

    /**
     * 获取&前面的文字
     * @param lable
     * @return
     */
    public static String lab1(String lable){
        Log.i("TAG","leb=="+lable);
        // Returns the text before the first "&", or the whole string when there is none.
        String[] split = lable.split("&");
        if(split.length>1){

            return split[0];
        }else{
            return split[0];
        }
    }

    public static String lab2(String lable){
        List<String> yiyi = new ArrayList<String>();
        String[] split1 = lable.split(" \u00b7  ");
        if(split1.length>1){
            String after = split1[1];
        }
        return lable;
    }


    /**
     * Uses only lb[0]. If it contains the middle-dot separator, joins the comma parts after it, so
     * "n·p,q" gives "pq". Otherwise it returns lb[0] unchanged.
     */
    private static String spiltYiyi(String[] lb){
        String lable = lb[0];
        String str = "";
        System.out.println("lable:"+lable);
        String[] split1 = lable.split(" \u00b7  ");
        if(split1.length>1){
            String[] split2 = split1[1].split(",");
            for(int j=0;j<split2.length;j++){
                System.out.println("yiyi:" + split2[j]);
                str = str + split2[j];
            }
            Log.i("TAG","label2="+str);
            return str;
        }
        System.out.println("没有 意义和希望");
        return lable;
    }
}
