/* Stand-in for the payment SDK's answer callback of its init and order calls; the one PayCallback type. */
package pay.callback;

import dxtx.dj.pay.pay_util.bean.ResultModel;

public interface PayCallback {
    void onSuccess(ResultModel resultModel);

    void onFailure(int code, String msg);
}
