package com.pellelor.quyue.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.AudioRecoderUtils;
import com.pellelor.quyue.util.TimeUtils;
import com.pellelor.yuemo.R;

/**
 * Records one voice note (.amr): a tap starts, a second tap stops. Started with type 1 (by
 * VoiceDynamicSend) it returns RESULT_OK with the file in "voicepath"; otherwise it opens
 * VoiceDynamicSend with the recording.
 */
public class DyVoiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_dyvoice_back;
    private TextView tv_dyvoice_time;
    private TextView tv_dyvoice_record;
    private AudioRecoderUtils mAudioRecoderUtils;
    private boolean isRecording = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dyvoice;
    }

    @Override
    protected void initView() {
        iv_dyvoice_back = (ImageView) findViewById(R.id.iv_dyvoice_back);
        tv_dyvoice_time = (TextView) findViewById(R.id.tv_dyvoice_time);
        tv_dyvoice_record = (TextView) findViewById(R.id.tv_dyvoice_record);
    }

    @Override
    protected void initData() {
        mAudioRecoderUtils = new AudioRecoderUtils();
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                tv_dyvoice_time.setText(TimeUtils.long2String(time));
            }

            @Override
            public void onStop(String filePath) {
                done(filePath);
            }
        });
    }

    @Override
    protected void initEvents() {
        iv_dyvoice_back.setOnClickListener(this);
        tv_dyvoice_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dyvoice_back:
                finish();
                break;
            case R.id.tv_dyvoice_record:
                if (isRecording) {
                    isRecording = false;
                    tv_dyvoice_record.setText("开始录音");
                    mAudioRecoderUtils.stopRecord();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    isRecording = true;
                    tv_dyvoice_record.setText("停止录音");
                    mAudioRecoderUtils.startRecord();
                }
                break;
        }
    }

    private void done(String voicepath) {
        if (getIntent().getIntExtra("type", 0) == 1) {
            Intent data = new Intent();
            data.putExtra("voicepath", voicepath);
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, VoiceDynamicSend.class);
            intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
            intent.putExtra("voicepath", voicepath);
            intent.putExtra("add", "");
            intent.putExtra("longitude", App.getApp().getLongitude() + "");
            intent.putExtra("latitude", App.getApp().getLatitude() + "");
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isRecording) {
            isRecording = false;
            mAudioRecoderUtils.setOnAudioStatusUpdateListener(null);
            mAudioRecoderUtils.stopRecord();
        }
        super.onDestroy();
    }
}
