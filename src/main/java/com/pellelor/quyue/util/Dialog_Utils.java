package com.pellelor.quyue.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;

/** Waiting dialogs (a spinner over a message); the callers show and dismiss them. */
public class Dialog_Utils {

    /** While something is posted or loaded: it stays until the work dismisses it. */
    public static Dialog createLoadDialog(Context context, String msg) {
        Dialog dialog = create(context, msg);
        dialog.setCancelable(false);
        return dialog;
    }

    /** While the user is sent to WeChat to pay: the back key may close it. */
    public static Dialog createLoadwxp(Context context, String msg) {
        Dialog dialog = create(context, msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static Dialog create(Context context, String msg) {
        View view = View.inflate(context, R.layout.dialog_utils_load, null);
        ((TextView) view.findViewById(R.id.tv_load_dialog)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.LoadDialog);
        dialog.setContentView(view);
        return dialog;
    }
}
