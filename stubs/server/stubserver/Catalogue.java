/*
 * Part of the backend stand-in (stubs/server): the catalogues the app caches when its main screen starts. The gifts
 * are the ones the app's gift animations are made for (ids 1..13); their pictures are the app's own drawables. The
 * level bands: level n takes the scores from 50(n-1)n to 50n(n+1)-1, up to level 60. The goods on sale, by type
 * (as the pay screens read them): 1 the VIP tiers (content the tier's name), 2 coin packages (content "N乐币"),
 * 4 invitation joins (content the count), 5 the 3-day VIP trial, 6 months of seeing one's visitors (content the
 * months). Today's topics (type 1 is joined with a picture moment, 2 with a video one; '&' breaks the explanation's
 * lines), on the app's own backgrounds.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

public class Catalogue {
    private static final String[] GIFT_NAMES = {"棒棒糖", "玫瑰", "咖啡", "冰淇淋", "蛋糕", "香水", "口红",
            "手表", "钻戒", "跑车", "游艇", "城堡", "飞机"};
    private static final int[] GIFT_VALUES = {1, 5, 10, 20, 52, 66, 99, 188, 520, 888, 1314, 3344, 5200};

    private static final String[][] TOPICS = {
            {"晒晒今天的午餐", "拍下你今天的午餐&和大家分享美味", "1"},
            {"我的运动时刻", "用一段视频&记录你今天的运动", "2"},
            {"窗外的风景", "拍一张你窗外的风景", "1"}};
    private static final Object[][] GOODS = {{1, "黄金会员", 68}, {1, "铂金会员", 108}, {1, "钻石会员", 188},
            {2, "60乐币", 6}, {2, "300乐币", 30}, {2, "680乐币", 68}, {2, "1280乐币", 128}, {2, "3280乐币", 328},
            {2, "6480乐币", 648}, {4, "1", 3}, {4, "5", 12}, {4, "25", 50}, {5, "3天试用装", 6},
            {6, "1", 18}, {6, "3", 38}, {6, "12", 98}};

    static void register(StubServer server) {
        server.apis.put("getGifts", f -> {
            JSONArray gifts = new JSONArray();
            for (int i = 0; i < GIFT_NAMES.length; i++) {
                gifts.put(new JSONObject().put("gif_id", i + 1).put("name", GIFT_NAMES[i]).put("value", GIFT_VALUES[i])
                        .put("charm_value", GIFT_VALUES[i])
                        .put("gift_img", "android.resource://com.pellelor.yuemo/drawable/gift_icon" + (i + 1)));
            }
            return gifts.toString();
        });
        server.apis.put("getLevels", f -> {
            JSONArray levels = new JSONArray();
            for (int n = 1; n <= 60; n++) {
                levels.put(new JSONObject().put("level", n).put("min", 50 * (n - 1) * n).put("max", 50 * n * (n + 1) - 1));
            }
            return levels.toString();
        });
        server.apis.put("getTopic", f -> {
            JSONArray topics = new JSONArray();
            for (int i = 0; i < TOPICS.length; i++) {
                topics.put(new JSONObject().put("title", TOPICS[i][0]).put("explanation", TOPICS[i][1])
                        .put("imgbg", "android.resource://com.pellelor.yuemo/drawable/dywordbg" + (i == 0 ? "" : i + 1))
                        .put("type", Integer.parseInt(TOPICS[i][2])));
            }
            return topics.toString();
        });
        server.apis.put("getGoods", f -> {
            JSONArray goods = new JSONArray();
            for (int i = 0; i < GOODS.length; i++) {
                goods.put(new JSONObject().put("id", String.valueOf(i + 1)).put("type", GOODS[i][0])
                        .put("content", GOODS[i][1]).put("money", GOODS[i][2]).put("img", ""));
            }
            return goods.toString();
        });
    }
}
