/* Stand-in for the payment SDK's API client: a form post handed on to the SDK's own net.jalvovia.HttpHelper. */
package sdk.pay.core.net;

import java.io.IOException;
import java.util.HashMap;

import net.jalvovia.HttpHelper;

public class ApiClient {

    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public String post(String url, HashMap params) throws IOException {
        return HttpHelper.postMapToJson(url, params);
    }
}
