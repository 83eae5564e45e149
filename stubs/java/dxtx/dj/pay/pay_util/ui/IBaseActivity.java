/* Stand-in for the payment SDK's base screen: mContext is the screen itself once onCreate has run. */
package dxtx.dj.pay.pay_util.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class IBaseActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
