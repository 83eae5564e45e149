/* Stand-in for the payment SDK's JSON helper (Gson); the one used under all of its package names. */
package app.payment.sdk.json;

import com.google.gson.Gson;

public class JsonConverter {

    private final Gson gson = new Gson();

    public String toJson(Object o) {
        return gson.toJson(o);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
