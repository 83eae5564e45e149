package com.pellelor.quyue.record;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera. With the extra "isgraph" it takes one photo, otherwise it records one video (a
 * tap starts, a second tap stops). Results: 101 photo, 102 video, each with "path" (the file),
 * "add", "longitude" and "latitude"; 103 when the camera cannot be used.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private SurfaceView sv_camera;
    private TextView tv_camera_shoot;
    private ImageView iv_camera_back;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private boolean isPhoto;
    private String mVideoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
        tv_camera_shoot = (TextView) findViewById(R.id.tv_camera_shoot);
        iv_camera_back = (ImageView) findViewById(R.id.iv_camera_back);
    }

    @Override
    protected void initData() {
        isPhoto = getIntent().hasExtra("isgraph");
        tv_camera_shoot.setText(isPhoto ? "拍照" : "录制");
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            problem();
            return;
        }
        sv_camera.getHolder().addCallback(this);
    }

    @Override
    protected void initEvents() {
        tv_camera_shoot.setOnClickListener(this);
        iv_camera_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera_back:
                finish();
                break;
            case R.id.tv_camera_shoot:
                if (mCamera == null) {
                    return;
                }
                if (isPhoto) {
                    tv_camera_shoot.setEnabled(false);
                    mCamera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            savePhoto(data);
                        }
                    });
                } else if (mMediaRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
        }
    }

    private File newFile(String suffix) {
        File dir = new File(Environment.getExternalStorageDirectory(), "JCamera");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    private void savePhoto(byte[] data) {
        File file = newFile(".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            problem();
            return;
        }
        back(101, file.getAbsolutePath());
    }

    private void startRecord() {
        mVideoPath = newFile(".mp4").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mVideoPath);
            mMediaRecorder.setPreviewDisplay(sv_camera.getHolder().getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            tv_camera_shoot.setText("停止");
        } catch (IOException | RuntimeException e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            problem();
        }
    }

    private void stopRecord() {
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before anything was recorded
            mMediaRecorder.release();
            mMediaRecorder = null;
            new File(mVideoPath).delete();
            tv_camera_shoot.setText("录制");
            showToast("录制时间过短");
            return;
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        back(102, mVideoPath);
    }

    private void back(int resultCode, String path) {
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("add", "");
        data.putExtra("longitude", App.getApp().getLongitude() + "");
        data.putExtra("latitude", App.getApp().getLatitude() + "");
        setResult(resultCode, data);
        finish();
    }

    private void problem() {
        setResult(103, new Intent());
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            problem();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }
}
