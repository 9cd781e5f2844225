/*
 * Turns touch gestures over the video into seeking, volume, screen-brightness and pinch-zoom
 * changes, and writes each result straight into the static player and overlay views held by
 * Video_View_Activity. init builds the audio manager and both gesture detectors, and caches the
 * display size, which scales drag distances into seek time and volume steps. The fields
 * brightness, volume, forward and isGesture are shared mode flags: a pinch clears the first three,
 * sets isGesture and hides every overlay, so only zooming stays active while fingers are pinched.
 * The static views must exist before any of these methods run.
 */
package com.dradeno.videoplayer.Extar;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradeno.videoplayer.Activity.Listview_activity;
import com.dradeno.videoplayer.Activity.Video_View_Activity;
import com.dradeno.videoplayer.R;

import java.util.Formatter;
import java.util.Locale;

public class VitamioView extends VideoView
{
	boolean brightness;
	Context context;
	final int BRIGHTNESS_STEP = 10;
	/**
	 * Range of the system brightness setting; HIGH is also the divisor that turns a setting into
	 * the window's 0 to 1 brightness fraction.
	 */
	private static class Screen
	{
		static class Brightness
		{
			static final int HIGH = 255;
			static final int LOW = 0;
		}
	}
	
	private  int startX, startY;
	static final int MIN_WIDTH = 300;
	private int seekForwardTime = 2000; // default 2 seconds
	private int seekBackwardTime = 2000; // default 2 seconds
	private long newPosition = -1L;
	GestureDetector gestureDetector;
	private AudioManager mAudioManager;
	private ScaleGestureDetector mScaleGestureDetector;
	private float mLastMotionY;
	private float mLastMotionX;
	boolean volume,forward;
	private int threshold;
	/**
	 * Display size in pixels, read once in init, so later size changes are not reflected in seek
	 * or volume scaling.
	 */
	float width,height;
	public VitamioView(Context context, AttributeSet attrs)
	{
		this(context, attrs,0);
		init(context);
	}

	public VitamioView(Context context)
	{
		super(context);
		init(context);
	}

	public VitamioView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * Each constructor reaches this method, and the detectors it creates need the context, so it
	 * must run before any touch is handled.
	 */
	public void init(Context context)
	{
		this.context=context;
		mAudioManager =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mScaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
		gestureDetector = new GestureDetector(context, new GestureListener());
		width = context.getResources().getDisplayMetrics().widthPixels;
		height = context.getResources().getDisplayMetrics().heightPixels;
	}
	boolean isGesture=true,isClick=true;
	
	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent ev)
		{

			return true;

		}

	}

	/**
	 * A drag across the full cached screen width jumps one full duration: width 1080, val 270 and
	 * duration 600000 ms add 150000 ms. The result is capped at the duration, then the same
	 * position updates the label, the progress bar and the player.
	 */
	public void forward(float val)
	{
		if(Video_View_Activity.surfaceView!=null)
		{
			int pos = Math.min(Video_View_Activity.surfaceView.getCurrentPosition()+(int)((val/width)*Video_View_Activity.surfaceView.getDuration()), Video_View_Activity.surfaceView.getDuration());

			Video_View_Activity.forward_text.setText(getDuration(pos));
			Log.d(Listview_activity.TAG, "forward: " + pos);
			Video_View_Activity.skProgress1.setProgress(pos);
			Video_View_Activity.surfaceView.seekTo(pos);
		}
	}
	/**
	 * Mirrors forward, subtracting the scaled drag and clamping at 0 so a long drag near the start
	 * seeks to the beginning instead of a negative time.
	 */
	public void backward(float val)
	{
		if(Video_View_Activity.surfaceView!=null)
		{
			int pos = Math.max(Video_View_Activity.surfaceView.getCurrentPosition()-(int)((val/width)*Video_View_Activity.surfaceView.getDuration()), 0);

			Video_View_Activity.forward_text.setText(getDuration(pos));

			Video_View_Activity.skProgress1.setProgress(pos);
			Video_View_Activity.surfaceView.seekTo(pos);
		}
	}
	/**
	 * Uses integer division, so 3725000 ms gives hour 1, min 2, sec 5 and "1:02:05", while 125000
	 * ms has no hour part and gives "02:05"; the hour field is not wrapped, so long media shows
	 * e.g. "25:00:00".
	 */
	public static String getDuration(int milliseconds)
	{
		long sec = (milliseconds / 1000) % 60;
		long min = (milliseconds / (60 * 1000)) % 60;
		long hour = (milliseconds / (60 * 60 * 1000));

		StringBuilder builder = new StringBuilder();
		Formatter mFormatter = new Formatter(builder, Locale.getDefault());
		String durationValue;
		builder.setLength(0);
		if (hour > 0)
		{
			durationValue = mFormatter.format("%d:%02d:%02d", hour, min, sec)
					.toString();
		}
		else
		{
			durationValue = mFormatter.format("%02d:%02d", min, sec).toString();
		}

		return durationValue;
	}
	/**
	 * Dragging a third of the screen height spans the whole volume range: height 1920, max 15 and
	 * delta 640 give dv 15. The cast truncates, so drags shorter than height / (3 × max), about 42
	 * px here, change nothing.
	 */
	private void volumeDown(float delta)
	{
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int dv = (int) ((delta / height) * max * 3);
		int volume = Math.max(current - dv, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		Log.d(Listview_activity.TAG, "volumeUp: " + volume);
		// The icon follows the clamped result, so reaching 0 shows the muted image.
		if(volume==0)
		{
			Video_View_Activity.vol_image.setImageResource(R.drawable.volume_off);
		}
		else
		{
			Video_View_Activity.vol_image.setImageResource(R.drawable.volume_on);
		}
		Video_View_Activity.seekbar_vol.setProgress(volume);
	}


	/**
	 * Same scaling as volumeDown, but clamped at the stream maximum instead of 0.
	 */
	private void volumeUp(float delta)
	{
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int dv = (int) ((delta / height) * max * 3);
		int volume = Math.min(current + dv, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		Log.d(Listview_activity.TAG, "volumeUp: " + volume);
		Video_View_Activity.seekbar_vol.setProgress(volume);
		if(volume==0)
		{
			Video_View_Activity.vol_image.setImageResource(R.drawable.volume_off);
		}
		else
		{
			Video_View_Activity.vol_image.setImageResource(R.drawable.volume_on);
		}

	}
	private int orginalLight;
	private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
	{

		/**
		 * Surface size being built up during one pinch; seeded from the real surface in
		 * onScaleBegin.
		 */
		private int mH;
		private int mW;

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			try
			{
				brightness=false;
				volume=false;
				forward=false;
				isGesture=true;
				Video_View_Activity.bright_image.setVisibility(View.GONE);
				Video_View_Activity.seekBar.setVisibility(View.GONE);
				Video_View_Activity.vol_image.setVisibility(View.GONE);
				Video_View_Activity.seekbar_vol.setVisibility(View.GONE);
				Video_View_Activity.forward_layout.setVisibility(View.GONE);
				Video_View_Activity.forward_text.setVisibility(View.GONE);

				// the scale factor is relative to the previous event, so the size accumulates
				mW = (int) (mW * detector.getScaleFactor());
				mH = (int) (mH * detector.getScaleFactor());
				// Shrinking below MIN_WIDTH snaps back to the surface's current size instead of
				// collapsing the video; truncating to int on every event also makes tiny factors
				// drift the size downward.
				if (mW < MIN_WIDTH)
				{
					mW = Video_View_Activity.surfaceView.getWidth();
					mH = Video_View_Activity.surfaceView.getHeight();
				}

				Log.d("onScale", "scale=" + detector.getScaleFactor()
						+ ", w=" + mW + ", h=" + mH);
				// Resizes the surface buffer and writes the same size into the shared root layout
				// params so the container can match it.
				setFixedVideoSize(mW, mH);
				Video_View_Activity.mRootParam.height = mH;
				Video_View_Activity.mRootParam.width = mW;
				invalidate();

			}
			catch (Exception e)
			{

			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			brightness=false;
			volume=false;
			forward=false;
			isGesture=true;
			Video_View_Activity.bright_image.setVisibility(View.GONE);
			Video_View_Activity.seekBar.setVisibility(View.GONE);
			Video_View_Activity.vol_image.setVisibility(View.GONE);
			Video_View_Activity.seekbar_vol.setVisibility(View.GONE);
			Video_View_Activity.forward_layout.setVisibility(View.GONE);
			Video_View_Activity.forward_text.setVisibility(View.GONE);
			// Starting from the live surface size makes each pinch continue from what is on
			// screen, not from the end size of an earlier pinch.
			mW = Video_View_Activity.surfaceView.getWidth();
			mH = Video_View_Activity.surfaceView.getHeight();
			Log.d("onScaleBegin", "scale=" + detector.getScaleFactor()
					+ ", w=" + mW + ", h=" + mH);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			Log.d("onScaleEnd", "scale=" + detector.getScaleFactor()
					+ ", w=" + mW + ", h=" + mH);
		}
	}

	/**
	 * Only applies the step when the result stays within 255, so from 250 the brightness stays at
	 * 250 rather than being clamped to 255.
	 */
	private void lightUp(float i)
	{
		int c = getCurrentBrightness()+BRIGHTNESS_STEP;
		
		if (c <= Screen.Brightness.HIGH)
		{
			
			Log.e("activityheight1234",String.valueOf(c));
			setScreenBrightness(Video_View_Activity.fa.getWindow(), c);
			Log.d("touch", "volumeUp: " + c);
		}
	}

	/**
	 * The strict comparison keeps the setting above 0: from 10 nothing happens, from 15 it drops
	 * to 5.
	 */
	private void lightDown(float i)
	{
		int c = getCurrentBrightness();
		if (c - BRIGHTNESS_STEP > Screen.Brightness.LOW)
		{
			c -= BRIGHTNESS_STEP;
			setScreenBrightness(Video_View_Activity.fa.getWindow(), c);
			Log.d("touch", "volumeDown: " + c);
		}
	}
	/**
	 * Sets the system-wide setting and this window's override together; 128 becomes a window
	 * fraction of 128 / 255 ≈ 0.50. The seek bar is then reread from the stored setting rather
	 * than from lightValue.
	 */
	void setScreenBrightness(Window win, int lightValue){
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, lightValue);

		WindowManager.LayoutParams winParam = win.getAttributes();
		winParam.screenBrightness = lightValue/(float) Screen.Brightness.HIGH;
		win.setAttributes(winParam);
		Video_View_Activity.seekBar.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,0));
	}
	/**
	 * Reads the system setting, falling back to 0 when it is absent, and syncs the brightness seek
	 * bar as a side effect of every read.
	 */
	int getCurrentBrightness(){
		Video_View_Activity.seekBar.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,0));
		Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,0)));
		return Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,0);
	}
	/**
	 * Fixes the surface buffer to the given pixel size, so the pinch handler can change the
	 * rendered video size directly.
	 */
	@Override
	public void setFixedVideoSize(int width, int height)
	{
		getHolder().setFixedSize(width, height);
	}





}
