package com.pellelor.quyue.util;

import android.content.Context;

import com.pellelor.quyue.bean.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts one can send: ids 1..13 (the ids the gift animations are chosen by), name, price in
 * gold, the charm it gives, and its picture. The picture is the app's own drawable gift_icon<id>
 * as an android.resource address, so it loads the same on the receiving phone.
 */
public class GetGiftList {

    private static final String[] NAMES = {"棒棒糖", "玫瑰", "咖啡", "冰淇淋", "蛋糕", "香水", "口红",
            "手表", "钻戒", "跑车", "游艇", "城堡", "飞机"};
    private static final int[] VALUES = {1, 5, 10, 20, 52, 66, 99, 188, 520, 888, 1314, 3344, 5200};

    public static List<Gift> getGifts(Context context) {
        List<Gift> gifts = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            int id = i + 1;
            String img = "android.resource://" + context.getPackageName() + "/drawable/gift_icon" + id;
            gifts.add(new Gift(NAMES[i], id, VALUES[i], VALUES[i], img));
        }
        return gifts;
    }
}
