/*
 * Records the event id and code in ConfigStore when the id differs from the stored key, then
 * starts OrderPayTask for the order and passes its success or failure on to the caller's
 * PayCallback.
 */
package app.pay;

import android.content.Context;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.ui.OrderBean;

import pay.callback.PayCallback;
import pay.task.OrderPayTask;
import app.payment.sdk.config.ConfigStore;

public class OrderPayHandler {


    private Context context;


    public OrderPayHandler(Context context) {
        this.context = context;
    }


    /**
     * Writes both key and code and commits them only when obj differs from the stored key. It
     * returns true on both paths, so pay always goes on to start the task. A null obj throws
     * NullPointerException from equals.
     */
    private boolean saveIfChanged(String obj, String code) {
        if (!obj.equals(ConfigStore.getStoredKey(context))) {
            ConfigStore.saveKey(context, obj);
            ConfigStore.saveValue(context, code);
            ConfigStore.commit(context);
        }
        return true;
    }




    public void pay(String enent_id, String uper, OrderBean orderBean, final PayCallback callback) {
        if (saveIfChanged(enent_id, uper)) {


            OrderPayTask.start(context, orderBean, new PayCallback() {

                @Override
                public void onSuccess(ResultModel resultModel) {
                    callback.onSuccess(resultModel);
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);

                }
            });

        }
    }

}
