/*
 * Part of the backend stand-in (stubs/server): the catalogues the app caches when its main screen starts. The gifts
 * are the ones the app's gift animations are made for (ids 1..13); their pictures are the app's own drawables. The
 * level bands: level n takes the scores from 50(n-1)n to 50n(n+1)-1, up to level 60. Today's topics (type 1 is
 * joined with a picture moment, 2 with a video one; '&' breaks the explanation's lines), on the app's own backgrounds.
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

    static void register(StubServer server) {
        server.apis.put("getGifts", f -> {
            JSONArray gifts = new JSONArray();
            for (int i = 0; i < GIFT_NAMES.length; i++) {
                gifts.put(new JSONObject().put("gif_id", i + 1).put("name", GIFT_NAMES[i]).put("value", GIFT_VALUES[i])
                        .put("charm_value", GIFT_VALUES[i])
                        .put("gift_img", giftImg(i + 1)));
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
    }

    /** The picture of gift id: the app's own drawable. */
    static String giftImg(int id) {
        return "android.resource://com.pellelor.yuemo/drawable/gift_icon" + id;
    }
}
