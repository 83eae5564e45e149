package com.pellelor.quyue.corp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellelor.yuemo.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture to the aspect aspectX:aspectY (the largest such area at its centre) and writes
 * it as JPEG to outputPath; RESULT_OK when written. Started through
 * prepare()...startForResult(activity, requestCode).
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

    private ImageView iv_clip_image;
    private TextView tv_clip_ok;
    private TextView tv_clip_cancel;
    private Bitmap mBitmap;

    public static Builder prepare() {
        return new Builder();
    }

    public static class Builder {
        private int aspectX = 1;
        private int aspectY = 1;
        private String inputPath;
        private String outputPath;

        public Builder aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public void startForResult(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("inputPath", inputPath);
            intent.putExtra("outputPath", outputPath);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        iv_clip_image = (ImageView) findViewById(R.id.iv_clip_image);
        tv_clip_ok = (TextView) findViewById(R.id.tv_clip_ok);
        tv_clip_cancel = (TextView) findViewById(R.id.tv_clip_cancel);
        tv_clip_ok.setOnClickListener(this);
        tv_clip_cancel.setOnClickListener(this);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("inputPath"));
        if (source == null) {
            Toast.makeText(this, "图片无法读取", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        mBitmap = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        iv_clip_image.setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clip_cancel:
                finish();
                break;
            case R.id.tv_clip_ok:
                try {
                    FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("outputPath"));
                    boolean saved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    if (!saved) {
                        throw new IOException("JPEG compress returned false");
                    }
                } catch (IOException e) {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
