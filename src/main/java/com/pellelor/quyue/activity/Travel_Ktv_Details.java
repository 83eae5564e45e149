/*
 * Shows one KTV venue from the launching intent's extras: name, phone number, address, star rating
 * and time. Both back and confirm hand the venue name to the caller as a RESULT_OK result and
 * close the screen. Tapping the phone row opens a dialog showing the number and time, with a
 * cancel button and a call button that dials the number.
 */
package com.pellelor.quyue.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;

public class Travel_Ktv_Details extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout determine;
    private RelativeLayout rl4;
    private TextView number;
    private TextView address;
    private TextView name;
    private ImageView xin1;
    private ImageView xin2;
    private ImageView xin3;
    private ImageView xin4;
    private ImageView xin5;
    private Context mContext;
    /**
     * Time text shown in the phone dialog, read from the "time" extra.
     */
    private String time;
    /**
     * The venue name read in initData and returned as the result extra "name" by onClick.
     */
    private String nm;

    @Override
    protected void initView() {
        mContext = this;
        determine = (RelativeLayout) findViewById(R.id.determine);
        number = (TextView) findViewById(R.id.number);
        address = (TextView) findViewById(R.id.address);
        name = (TextView) findViewById(R.id.name);
        xin1 = (ImageView) findViewById(R.id.xin1);
        xin2 = (ImageView) findViewById(R.id.xin2);
        xin3 = (ImageView) findViewById(R.id.xin3);
        xin4 = (ImageView) findViewById(R.id.xin4);
        xin5 = (ImageView) findViewById(R.id.xin5);
        back = (ImageView) findViewById(R.id.back);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
    }

    @Override
    protected void initData() {
        // Extras come from getIntentData, and name, number, time, address and num are read from
        // it.
        Bundle bundle = getIntentData();
        nm = bundle.getString("name");
        String numbe = bundle.getString("number");
        time = bundle.getString("time");
        String addre = bundle.getString("address");
        // Unlike the food screen the rating stays local, as only initData needs it.
        int num = bundle.getInt("num");
        Logg.i("TAG", "num=" + num);
        number.setText(numbe);
        address.setText(addre);
        name.setText(nm);
        // Exactly num stars are shown: num 3 makes xin1 to xin3 visible; values outside 1 to 5
        // reveal no stars.
        if (num == 1) {
            xin1.setVisibility(View.VISIBLE);
        }
        if (num == 2) {
            xin1.setVisibility(View.VISIBLE);
            xin2.setVisibility(View.VISIBLE);
        }
        if (num == 3) {
            xin1.setVisibility(View.VISIBLE);
            xin2.setVisibility(View.VISIBLE);
            xin3.setVisibility(View.VISIBLE);
        }
        if (num == 4) {
            xin1.setVisibility(View.VISIBLE);
            xin2.setVisibility(View.VISIBLE);
            xin3.setVisibility(View.VISIBLE);
            xin4.setVisibility(View.VISIBLE);
        }
        if (num == 5) {
            xin1.setVisibility(View.VISIBLE);
            xin2.setVisibility(View.VISIBLE);
            xin3.setVisibility(View.VISIBLE);
            xin4.setVisibility(View.VISIBLE);
            xin5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        determine.setOnClickListener(this);
        back.setOnClickListener(this);
        rl4.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.travel_ktv_details;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                // falls through: back also returns the name as result
            case R.id.determine:
                Intent i = new Intent();
                i.putExtra("name", nm);
                // RESULT_OK with the "name" extra lets the caller tell which venue was chosen.
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.rl4:
                // The dialog uses the same layout as the food details screen and is built again on
                // every tap of rl4.
                final Dialog da = new Dialog(mContext);
                da.requestWindowFeature(Window.FEATURE_NO_TITLE);
                da.setContentView(R.layout.itme_dialog_food);
                da.getWindow().setBackgroundDrawableResource(R.drawable.bg_item_dialog);
                da.show();
                // This local number hides the field of the same name, hence the qualified
                // Travel_Ktv_Details.this.number below.
                TextView number = (TextView) da.findViewById(R.id.number);
                TextView time_bottm = (TextView) da.findViewById(R.id.time);
                TextView cancel = (TextView) da.findViewById(R.id.cancel);
                TextView call = (TextView) da.findViewById(R.id.call);
                time_bottm.setText(time);
                // The dialog copies the text now shown on screen, not the original extra.
                number.setText(Travel_Ktv_Details.this.number.getText());
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        da.dismiss();
                    }
                });
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Only a non-empty trimmed number builds a call intent; otherwise the
                        // button simply closes the dialog.
                        if (Travel_Ktv_Details.this.number.getText().toString().trim() != null
                                && !Travel_Ktv_Details.this.number.getText().toString().trim().isEmpty()) {
                            // ACTION_CALL places the call directly, which Android allows only with
                            // the CALL_PHONE permission.
                            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Travel_Ktv_Details.this.number.getText().toString().trim()));
                        } else {
                            intent = null;
                        }
                        // Dismissing first means the dialog is already gone when the call screen
                        // opens.
                        da.dismiss();
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
                break;
        }

    }

}
