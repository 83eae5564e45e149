/*
 * Runs PayStateQuery off the main thread as an AsyncTask. Back on the main thread, it hands the
 * trade state to a ResultCallback when both the return code and the result code are SUCCESS, and
 * otherwise shows a toast.
 */
package x.m.r.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import sdk.pay.core.model.QueryResult;
import x.m.r.query.PayStateQuery;

public class PaymentQueryTask extends AsyncTask<Void, Void, QueryResult> {

    public interface ResultCallback {
        public void onResult(String resultCode);
    }

    private String url;
    private String prepayId;
    private ResultCallback callback;
    private Context context;

    public PaymentQueryTask(Context context, String url, String prepayId, ResultCallback callback) {
        this.url = url;
        this.prepayId = prepayId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected QueryResult doInBackground(Void... params) {
        return queryInBackground(params);
    }

    protected QueryResult queryInBackground(Void... params) {
        return PayStateQuery.getInstance(context).queryState(url, prepayId);
    }

    @Override
    protected void onPostExecute(QueryResult result) {
        showResult(result);
    }

    /**
     * Checks the return code before the result code, both ignoring case. A failed return code
     * toasts return_msg, a failed result code toasts err_code, and a null result shows a toast.
     * Only the all-success path calls the callback, so a caller waiting on it hears nothing in the
     * other cases.
     */
    protected void showResult(QueryResult result) {
        if (result != null && !"".equals(result)) {
            if ("SUCCESS".equalsIgnoreCase(result.getReturnCode())) {
                if ("SUCCESS".equalsIgnoreCase(result.getResultCode())) {
                    callback.onResult(result.getTradeState());
                } else {
                    Toast.makeText(context, result.getErrCode(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, result.getReturnMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }
}
