package com.pellelor.quyue.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR file under external storage's "record" folder. While it
 * records, the listener hears the loudness (0..100) and the time recorded so far (ms) every
 * 100 ms; stopRecord ends the file and hands its path to the listener at once, unless the
 * recorder took no sound (then the listener hears nothing).
 */
public class AudioRecoderUtils {

    private static final int SPACE = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private String filePath;
    private long startTime;

    public interface OnAudioStatusUpdateListener {
        /** db: loudness 0..100; time: ms recorded so far. */
        void onUpdate(double db, long time);

        /** filePath: the finished recording. */
        void onStop(String filePath);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public void startRecord() {
        if (mediaRecorder != null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "record");
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();
            handler.postDelayed(updateStatus, SPACE);
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(updateStatus);
        boolean finished = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken: the file stays empty
            e.printStackTrace();
            finished = false;
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        if (finished && audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
    }

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            // getMaxAmplitude is 0..32767: 20*log10 of it gives 0..about 90 dB, kept within 0..100
            int amplitude = mediaRecorder.getMaxAmplitude();
            double db = amplitude > 1 ? Math.min(100, 20 * Math.log10(amplitude)) : 0;
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            handler.postDelayed(this, SPACE);
        }
    };
}
