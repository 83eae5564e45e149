package com.pellelor.quyue.util;

import android.content.Context;

import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.db.DBService;

import java.util.List;

/** The gifts one can send, as the main screen cached them from the server (gift table). */
public class GetGiftList {

    public static List<Gift> getGifts(Context context) {
        return DBService.getInstance(context).getAllGift();
    }
}
