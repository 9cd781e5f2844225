package com.dradeno.videoplayer.Extar;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The platform's video view with what the player adds: playback that starts once a path is set,
 * a buffering listener, the surface buffer size and five aspect modes.
 */
public class VideoView extends android.widget.VideoView {
    MediaPlayer mediaPlayer;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    /** The aspect mode last chosen, or -1 while the platform view sizes itself. */
    int aspectRatio = -1;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setOnBufferingUpdateListener(onBufferingUpdateListener);
                if (aspectRatio >= 0) {
                    setAspectRatio(aspectRatio);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    /**
     * Plays the video as soon as it is prepared.
     */
    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        start();
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(listener);
        }
    }

    public void setFixedVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * 0 original size, 1 the largest size that fits the parent, 2 the parent's size, 3 the
     * smallest size that covers the parent (cropped), 4 the parent's width. All but 2 keep the
     * video's ratio. The view's own LayoutParams are changed in place and stay centred.
     */
    public void setAspectRatio(int mode) {
        aspectRatio = mode;
        View parent = (View) getParent();
        if (mediaPlayer == null || parent == null || mediaPlayer.getVideoWidth() <= 0) {
            return;
        }
        float videoWidth = mediaPlayer.getVideoWidth(), videoHeight = mediaPlayer.getVideoHeight();
        float parentWidth = parent.getWidth(), parentHeight = parent.getHeight();
        float scale = 1;
        if (mode == 1) {
            scale = Math.min(parentWidth / videoWidth, parentHeight / videoHeight);
        } else if (mode == 3) {
            scale = Math.max(parentWidth / videoWidth, parentHeight / videoHeight);
        } else if (mode == 4) {
            scale = parentWidth / videoWidth;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = mode == 2 ? (int) parentWidth : Math.round(videoWidth * scale);
        params.height = mode == 2 ? (int) parentHeight : Math.round(videoHeight * scale);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    /**
     * Once an aspect mode is chosen the view takes the size it is given; the platform view would
     * shrink it back to the video's ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}
