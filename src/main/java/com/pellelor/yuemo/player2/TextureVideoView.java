package com.pellelor.yuemo.player2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video on a TextureView. start() prepares the path given by setVideoPath() as soon as
 * the view's surface exists; stop() releases the player. The player's events go to the
 * MediaPlayerCallback, whose onPrepared starts playback (without a callback it starts at once).
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private String mPath;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private boolean mStartWhenReady;
    private MediaPlayerCallback mMediaPlayerCallback;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback mediaPlayerCallback) {
        mMediaPlayerCallback = mediaPlayerCallback;
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void start() {
        mStartWhenReady = true;
        if (mSurface != null) {
            openVideo();
        }
    }

    public void stop() {
        mStartWhenReady = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        stop();
        mStartWhenReady = true;
        final MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        mp.setSurface(mSurface);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onPrepared(mp);
                } else {
                    mp.start();
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onBufferingUpdate(mp, percent);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onCompletion(mp);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mMediaPlayerCallback != null && mMediaPlayerCallback.onError(mp, what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mMediaPlayerCallback != null && mMediaPlayerCallback.onInfo(mp, what, extra);
            }
        });
        try {
            mp.setDataSource(mPath);
            mp.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mStartWhenReady) {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stop();
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onCompletion(MediaPlayer mp);

        boolean onError(MediaPlayer mp, int what, int extra);

        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
