/*
 * Stand-in for the payment SDK's pay chooser: one button that starts the payment of the submitted order through
 * the SDK's own PayManager (app.pay); closing the dialog reports the order closed.
 */
package app.payment.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.pay.PayDialogHelper;
import app.pay.PayManager;
import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;

public class PayDialog extends Dialog {

    private final Context context;

    public PayDialog(Context context, PayDialogHelper helper) {
        super(context);
        this.context = context;
    }

    public void show(final ResultModel resultModel, final PayDialogHelper helper) {
        setTitle(LanguageHint.CHINA.DialogHint_Title.getErrorMsg());
        Button pay = new Button(context);
        pay.setText("确认支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnCancelListener(null);
                new PayManager(context, helper).startPay(resultModel, helper);
            }
        });
        setContentView(pay);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                helper.failure(-1, LanguageHint.CHINA.PayClose.getErrorMsg());
            }
        });
        show();
        helper.onDialogView(this);
    }

    public void release(Object o) {
        dismiss();
    }
}
