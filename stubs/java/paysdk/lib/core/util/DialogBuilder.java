/* Stand-in for the payment SDK's wait dialogs (shown at once); the one used under both of its package names. */
package paysdk.lib.core.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogBuilder {

    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog showDialog(String title, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }

    public Dialog create(String title, String msg) {
        return showDialog(title, msg);
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismiss(Dialog dialog) {
        dismissDialog(dialog);
    }
}
