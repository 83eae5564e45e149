/* Stand-in for the payment SDK's hook that hands the app the dialogs the SDK shows. */
package dxtx.dj.pay.pay_util.ui;

import android.app.Dialog;

public interface ObtainDialog {
    void onDialogView(Dialog dialog);
}
