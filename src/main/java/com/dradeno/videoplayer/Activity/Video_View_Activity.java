/*
 * Plays local videos full screen from an ordered list and keeps per-video progress in preferences.
 * onCreate builds data and position, either by matching a viewed file or content uri against the
 * saved JSON list, or by sorting that list and narrowing it with the launch extras in intentData.
 * init then binds the views and starts a one-second monitor that refreshes the times and progress
 * bars. playfunction starts the current video directly or through the resume dialog, and click
 * wires the buttons, seek bar and touch gestures. Next, previous and completion move position
 * through data, while completion, back and the resume check use progress saved under keys built
 * from each video's path.
 */
package com.dradeno.videoplayer.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradeno.videoplayer.Extar.Constant;
import com.dradeno.videoplayer.Extar.Utils;
import com.dradeno.videoplayer.Extar.VitamioView;
import com.dradeno.videoplayer.Extar.preferences;
import com.dradeno.videoplayer.Objects.Video_Data;
import com.dradeno.videoplayer.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Views used by the static methods, and the activity itself in fa, live in static fields so the
 * hide timer and updateStartImage can reach them without an instance. init assigns them, so none
 * of the static methods may run before init.
 */
public class Video_View_Activity extends Activity implements Runnable {
    public static VitamioView surfaceView;
    public static Activity fa;
    public static LinearLayout llBottomControl;
    public static RelativeLayout llTitleContainer;
    public static ImageView ivStart;
    /**
     * Every hide-timer post goes through this handler. Callers remove mRunnable before posting it
     * again, so at most one hide is pending and each interaction restarts the countdown.
     */
    public static Handler mHandler = new Handler();
    /**
     * Created by startDismissControlViewTimer; when the countdown runs out it calls
     * onClickToggleClear through dismissControlView.
     */
    public static Runnable mRunnable;
    public static FrameLayout.LayoutParams mRootParam;
    public static RelativeLayout forward_layout;
    public static TextView forward_text;
    /**
     * Smallest pinch width in pixels that gets applied; a pinch that shrinks the video below it
     * snaps the working size back to the view's size.
     */
    static final int MIN_WIDTH = 300;
    public static SeekBar seekBar, seekbar_vol, skProgress, skProgress1;
    public static ImageView bright_image, vol_image;
    /**
     * Screen size in pixels, read once in init; slide distances are divided by these to scale
     * seeks and volume steps.
     */
    float width, height;
    /**
     * Sort orders that shorArraylist picks from the saved index: location and title ascending,
     * ignoring case; size, duration, resolution and date descending; type in reverse alphabetical
     * order.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            return s1.bucket_name.compareToIgnoreCase(s2.bucket_name);
        }
    };
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            return s1.title.compareToIgnoreCase(s2.title);
        }
    };
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            // size is parsed as a long, so a non-numeric size makes the sort throw. Larger files
            // come first.
            long siz = Long.parseLong(s1.size);
            long siz1 = Long.parseLong(s2.size);
            return Long.compare(siz1, siz);
        }
    };
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            // Longer videos first. Example: compare(90000, 60000) gives 60000 - 90000 = -30000, so
            // the 90000 ms video sorts ahead.
            return s2.duration - s1.duration;
        }
    };
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            Log.e("sortingresolution", String.valueOf((s2.width * s2.height) - (s1.width * s1.height)));
            // Larger pixel counts first. Example: 1920x1080 against 1280x720 gives 921600 -
            // 2073600, a negative result, so the 1080 line video sorts ahead.
            return (s2.width * s2.height) - (s1.width * s1.height);
        }
    };
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            // The arguments are swapped, so types sort Z to A. Example: "video/mp4" sorts ahead of
            // "video/3gpp", because '3' comes before 'm'.
            return s2.mime_type.compareToIgnoreCase(s1.mime_type);
        }
    };
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            // Larger date1 values sort first; equal values keep their relative order, since
            // Collections.sort is stable.
            if (s1.date1 > s2.date1) {
                return -1;
            } else if (s1.date1 < s2.date1) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Starts false, so the first tap on the fullscreen control asks for landscape.
     */
    boolean isLandscape = false;
    ImageView ivBack;
    LinearLayout play_layout;
    TextView tvTitle;
    FrameLayout rlParent, main_layout;
    GestureDetector gestureDetector;
    ImageView ivFullScreen, rotate, forward, backword, next, previous;
    TextView tvTimeCurrent, tvTimeTotal, tvTimeCurrent1, tvTimeTotal1;
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;
    LinearLayout fullscreen_layout, pre_layout, next_layout, scale_layout;
    boolean isIntent = false;
    /**
     * position indexes data and moves with next, previous and completion. count is the next aspect
     * mode, 0 to 4, that the scale control will apply.
     */
    int position, count = 0;
    /**
     * Running product of every pinch's scale factors, used only for the percentage label.
     */
    double mScaleFactor = 1;
    TextView zoom_percentage;
    boolean isback = false;
    /**
     * Point of the previous touch event, so each move measures its delta from the last event
     * rather than from the press, and a slide acts in many small steps.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    ArrayList<Video_Data> data;
    private int startX;
    private int startY;
    /**
     * Never assigned in this class, so it stays 0. With 0, a move is acted on only when both x and
     * y changed, and it counts as vertical when the y change is larger. Example: dX 3, dY 12 is
     * vertical; dX 12, dY 3 is horizontal; dX 0, dY 12 is ignored.
     */
    private int threshold;
    private boolean isClick = true;
    private AudioManager mAudioManager;
    private ScaleGestureDetector mScaleGestureDetector;
    String TAG = "video_view_activity";
    Gson gson = new Gson();
    /**
     * Gson needs this token because List<Video_Data> loses its element type at run time; with it,
     * the saved JSON string comes back as a list of Video_Data.
     */
    Type arry_type = new TypeToken<List<Video_Data>>() {
    }.getType();
    /**
     * group_pos holds colon-separated group indexes for a folder launch and defaults to "0". type
     * is the launch mode extra, and selected_video holds colon-separated indexes of the chosen
     * videos.
     */
    String group_pos = "0", type = null, selected_video;
    /**
     * Gathers the chosen videos for the two selection modes, then replaces data.
     */
    ArrayList<Video_Data> temp = new ArrayList<Video_Data>();
    ScheduledExecutorService myScheduledExecutorService;
    /**
     * Gesture mode locks. All are true between gestures, and the first slide or pinch of a gesture
     * clears the others, so one touch drives only one of brightness, volume, seeking or zoom until
     * the finger lifts.
     */
    boolean brightness = true, volume = true, forward1 = true;
    boolean isGesture = true;
    /**
     * Brightness change per slide event on the 0 to 255 scale of Screen.Brightness, whatever the
     * slide length.
     */
    final int BRIGHTNESS_STEP = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_activity);

        // Opened from another app with a uri: the video is looked up in the saved list so it has a
        // position, though previous and next stay disabled.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                isIntent = true;
                if (!preferences.getVideoData(getApplicationContext()).equals("")) {
                    data = gson.fromJson(
                            preferences.getVideoData(getApplicationContext()), arry_type);
                }
                String intent_path = getIntent().getData().toString();
                if (intent_path != null) {
                    if (intent_path.contains("file://")) {
                        // The path decoded, as the saved list holds it ("%20" back to a space).
                        intent_path = getIntent().getData().getPath();
                    } else if (intent_path.startsWith("content://")) {
                        // A media store uri: the path of its file, as the saved list holds it.
                        Cursor cursor = getContentResolver().query(getIntent().getData(),
                                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                intent_path = cursor.getString(0);
                            }
                            cursor.close();
                        }
                    }
                }
                // If nothing was saved, data is null and size() throws, which reaches the catch
                // and finishes the activity.
                Log.d(TAG, "onCreate: intentpath" + intent_path + "==========="
                        + data.size());

                // The first case-insensitive path match wins; with no match, position keeps 0 and
                // the first saved video plays.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).path.equalsIgnoreCase(intent_path)) {
                        Log.d(TAG, "onCreate: path" + data.get(i).path + "-------------" + getIntent().getData().toString());
                        position = i;
                        break;
                    }
                }
            } catch (Exception e) {
                finish();
            }
        } else {
            isIntent = false;
            intentData();
        }

        // init must come first, because playfunction and click use the views it finds.
        init();
        playfunction();
        click();
    }

    /**
     * Only builds the runnable. Nothing is posted until onClickToggleClear shows the controls or a
     * control resets the countdown, and init calls this after binding the views.
     */
    public static void startDismissControlViewTimer() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                Video_View_Activity.dismissControlView();
            }
        };
    }

    public static void dismissControlView() {
        onClickToggleClear();
    }

    /**
     * Toggles the controls. If either bar shows, both slide away and the play button hides;
     * otherwise all three appear and a hide is scheduled 4 seconds later, so a tap shows them only
     * briefly.
     */
    public static void onClickToggleClear() {
        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
            updateStartImage();
            Animation animation = AnimationUtils.loadAnimation(fa, R.anim.bottom_down);
            llBottomControl.startAnimation(animation);
            llBottomControl.setVisibility(View.INVISIBLE);

            // Moves the title bar up by its own height; setFillAfter keeps it at the end point
            // after the 500 ms animation instead of letting it jump back.
            TranslateAnimation mShowAction = new TranslateAnimation(0.0F, 0.0F, 0.0F, -llTitleContainer.getHeight());
            mShowAction.setDuration(500L);
            mShowAction.setFillAfter(true);
            llTitleContainer.startAnimation(mShowAction);
            llTitleContainer.setVisibility(View.INVISIBLE);
            ivStart.setVisibility(View.INVISIBLE);
        } else {
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(fa, R.anim.bottom_up);
            llBottomControl.startAnimation(animation);
            llBottomControl.setVisibility(View.VISIBLE);

            // The reverse slide, from one title-bar height above down into place.
            TranslateAnimation mShowAction = new TranslateAnimation(0.0F, 0.0F,
                    -llTitleContainer.getHeight(), 0.0F);
            mShowAction.setDuration(500L);
            mShowAction.setFillAfter(true);
            llTitleContainer.startAnimation(mShowAction);
            llTitleContainer.setVisibility(View.VISIBLE);
            // Drops any pending hide before posting a fresh one, so repeated taps don't stack
            // hides.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 4 * 1000);
        }
    }

    /**
     * Builds data from the saved list and the launch extras. position comes from the extras and
     * indexes the final list, not the saved one.
     */
    public void intentData() {

        data = new ArrayList<Video_Data>();

        position = getIntent().getExtras().getInt("position");

        if (!preferences.getVideoData(getApplicationContext()).equals("")) {
            data = gson.fromJson(preferences.getVideoData(getApplicationContext()), arry_type);
        }

        // Sorting happens before selection, so indexes in the "list" extra are taken from the
        // sorted order.
        shorArraylist();

        type = getIntent().getExtras().getString("type");
        // folder: data becomes one group's own video list from Constant.groups, which
        // shorArraylist did not sort.
        if (type.equalsIgnoreCase("folder") && type != null) {
            group_pos = getIntent().getExtras().getString("group");
            String key1[] = group_pos.split(":");
            // Each pass replaces data, so with several indexes, say "1:4", the list of group 4 is
            // kept.
            for (int m = 0; m < key1.length; m++) {
                data = Constant.groups
                        .get(Integer.parseInt(key1[m]))
                        .getVideo_datas();
            }

        } else if (type.equalsIgnoreCase("file_selected") && type != null) {

            // file_selected: the "list" extra names indexes in the sorted saved list. For example,
            // "2:5" keeps its third and sixth videos in that order.
            selected_video = getIntent().getExtras().getString("list");

            String key1[] = selected_video.split(":");

            for (int f = 0; f < key1.length; f++) {
                temp.add(data.get(Integer.parseInt(key1[f])));
            }
            // The saved list is emptied and dropped; from here on data refers to temp.
            data.clear();
            data = temp;

        } else if (type.equalsIgnoreCase("group_file_selected") && type != null) {
            String pos;
            // group_file_selected: indexes in "list" pick videos from the one group whose index is
            // in "pos".
            selected_video = getIntent().getExtras().getString("list");
            pos = getIntent().getExtras().getString("pos");

            String key1[] = selected_video.split(":");

            for (int f = 0; f < key1.length; f++) {

                temp.add(Constant.groups
                        .get(Integer.parseInt(pos))
                        .getVideo_datas()
                        .get(Integer.parseInt(key1[f])));
            }
            data.clear();
            data = temp;

        }

    }

    /**
     * Reads the sort index saved under "selected_index" and sorts data in place: 0 title, 1
     * duration, 2 size, 3 date, 4 resolution, 5 type, 6 location. Any other value keeps the saved
     * order.
     */
    public void shorArraylist() {
        Log.d(TAG, "shorArraylist: arraylistdata" + preferences.getSelectedIndex(getApplicationContext(), "selected_index"));
        if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 0) {
            Collections.sort(data, stringTitle);
        } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 1) {
            Collections.sort(data, stringDuration);
        } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 2) {
            Collections.sort(data, stringSize);
        } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 3) {
            Collections.sort(data, stringdate);
        } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 4) {
            Collections.sort(data, stringresolution);
        } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 5) {
            Collections.sort(data, stringType);
        } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 6) {
            Collections.sort(data, strigLocation);
        }
    }

    /**
     * Binds the views, sets up the gesture detectors and the monitor, and hides the controls. It
     * runs after data and isIntent are set and before playfunction.
     */
    public void init() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // fa lets the static toggle load animations without an instance.
        fa = this;

        surfaceView = findViewById(R.id.SurfaceView);
        forward_layout = findViewById(R.id.forward);
        forward_text = findViewById(R.id.forward_text);
        forward_text.setVisibility(View.GONE);
        forward_layout.setVisibility(View.GONE);
        ivStart = findViewById(R.id.start);
        ivFullScreen = findViewById(R.id.fullscreen);
        skProgress = findViewById(R.id.progress);
        skProgress1 = findViewById(R.id.progress1);
        tvTimeCurrent = findViewById(R.id.current);
        tvTimeTotal = findViewById(R.id.total);
        tvTimeCurrent1 = findViewById(R.id.current1);
        tvTimeTotal1 = findViewById(R.id.total1);
        llBottomControl = findViewById(R.id.bottom_control);
        tvTitle = findViewById(R.id.title);
        ivBack = findViewById(R.id.back);
        rlParent = findViewById(R.id.parentview);
        llTitleContainer = findViewById(R.id.title_container);
        previous = findViewById(R.id.btn_pre);
        next = findViewById(R.id.btnNext);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The scale detector handles pinches and the gesture detector handles single taps;
        // main_layout feeds both every touch event.
        mScaleGestureDetector = new ScaleGestureDetector(
                getApplicationContext(), new MyScaleGestureListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());

        // Captured once here; slide-to-seek and slide-to-volume scale by these values.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        forward = findViewById(R.id.btn_forward);
        backword = findViewById(R.id.btn_backword);

        fullscreen_layout = findViewById(R.id.fullscreeen_layout);

        pre_layout = findViewById(R.id.previous_layout);
        play_layout = findViewById(R.id.play_layout);
        next_layout = findViewById(R.id.next_layout);

        scale_layout = findViewById(R.id.scale_layout);
        zoom_percentage = findViewById(R.id.zoom_percentage);
        zoom_percentage.setVisibility(View.GONE);

        // A video opened from another app has no list to step through, so previous and next are
        // disabled and get the disabled drawables.
        if (isIntent) {
            previous.setEnabled(false);
            next.setEnabled(false);
            previous.setBackgroundResource(R.drawable.pre_disable);
            next.setBackgroundResource(R.drawable.next_disable);

        } else {
            previous.setEnabled(true);
            next.setEnabled(true);

            previous.setBackgroundResource(R.drawable.pre);
            next.setBackgroundResource(R.drawable.next);
        }

        main_layout = findViewById(R.id.main_layout);

        bright_image = findViewById(R.id.brightness);
        seekBar = findViewById(R.id.broght_seek);

        // Thumbs are removed so these bars draw as plain progress indicators.
        skProgress.setThumb(null);
        skProgress.setPadding(5, 5, 5, 5);
        seekBar.setThumb(null);
        seekBar.setPadding(5, 5, 5, 5);
        skProgress1.setThumb(null);
        skProgress1.setPadding(5, 5, 5, 5);

        vol_image = findViewById(R.id.volume);
        seekbar_vol = findViewById(R.id.volume_seek);
        seekbar_vol.setThumb(null);
        seekbar_vol.setPadding(5, 5, 5, 5);

        rotate = findViewById(R.id.ratio);

        // A single background thread ticks every second after a 200 ms start. It only sends a
        // message, because views may be changed only on the main thread, where monitorHandler
        // handles it.
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }

        // The controls start hidden; the first single tap shows them.
        llBottomControl.setVisibility(View.INVISIBLE);
        llTitleContainer.setVisibility(View.INVISIBLE);
        ivStart.setVisibility(View.INVISIBLE);

        // This must come before any tap, since onClickToggleClear posts mRunnable.
        startDismissControlViewTimer();
    }

    /**
     * Runs on the main thread and refreshes the playback display on each tick from the executor.
     */
    Handler monitorHandler = new Handler() {
        public void handleMessage(Message msg) {
            mediaPlayerMonitor();
        }
    };

    /**
     * Seeks ahead by the same share of the video as the slide is of the screen width, capped at
     * the end. Example: width 1080, a 54 px slide and duration 600000 ms give 30000 ms ahead.
     */
    public void forward(final float v) {
        if (surfaceView != null) {
            int pos = Math.min(surfaceView.getCurrentPosition()
                    + (int) ((v / width) * surfaceView.getDuration()), surfaceView.getDuration());
            forward_text.setText(getDuration(pos));
            Log.d(Listview_activity.TAG, "forward: " + pos);
            skProgress1.setProgress(pos);
            surfaceView.seekTo(pos);
        }
    }

    /**
     * The mirror of forward, stopping at 0 instead of at the end.
     */
    public void backward(final float v) {

        if (surfaceView != null) {
            int pos = Math.max(surfaceView.getCurrentPosition()
                    - (int) ((v / width) * surfaceView.getDuration()), 0);

            forward_text.setText(getDuration(pos));
            skProgress1.setProgress(pos);
            surfaceView.seekTo(pos);
        }

    }

    /**
     * Formats milliseconds as h:mm:ss, or as mm:ss when under an hour. Example: 3725000 gives
     * "1:02:05" and 65000 gives "01:05".
     */
    public static String getDuration(int milliseconds) {
        int sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / (60 * 1000)) % 60;
        int hour = milliseconds / (60 * 60 * 1000);

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hour > 0)
            return mFormatter.format("%d:%02d:%02d", hour, min, sec).toString();
        else
            return mFormatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * Lowers the music stream by the slide length over the screen height, times three full ranges,
     * with a floor of 0. Example: height 1920, max 15 and a 64 px slide give 64/1920*45 = 1.5,
     * truncated to 1 step, so slides under about 43 px change nothing.
     */
    private void volumeDown(final float v) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        cur -= (int) ((v / height) * max * 3);
        if (cur < 0)
            cur = 0;
        // Flag 0 asks for no system volume panel; the seek bar and icon here show the level
        // instead.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, cur, 0);
        Log.d(Listview_activity.TAG, "volumeUp: " + cur);

        if (cur == 0)
            vol_image.setImageResource(R.drawable.volume_off);
        else
            vol_image.setImageResource(R.drawable.volume_on);
        seekbar_vol.setProgress(cur);
    }

    /**
     * The same step size as volumeDown, capped at the stream maximum.
     */
    private void volumeUp(final float v) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        cur += (int) ((v / height) * max * 3);
        if (cur > max)
            cur = max;

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, cur, 0);
        Log.d(Listview_activity.TAG, "volumeUp: " + cur);
        seekbar_vol.setProgress(cur);

        if (cur == 0)
            vol_image.setImageResource(R.drawable.volume_off);
        else
            vol_image.setImageResource(R.drawable.volume_on);
    }

    /**
     * Ignores the slide length and lowers brightness by BRIGHTNESS_STEP while the result stays
     * above LOW. Example: at 15 it drops to 5, then stays there, since 5 - 10 is not above 0.
     */
    private void lightDown(final float v) {
        int cur = getCurrentBrightness();
        if ((cur - BRIGHTNESS_STEP) > Screen.Brightness.LOW) {
            cur -= BRIGHTNESS_STEP;
            setScreenBrightness(fa.getWindow(), (cur));
            Log.d("touch", "volumeDown: " + cur);

        }
    }

    /**
     * Raises brightness by BRIGHTNESS_STEP only while the result stays at or under HIGH. Example:
     * 245 becomes 255, but at 250 nothing happens, since 260 exceeds 255.
     */
    private void lightUp(final float v) {
        int cur = getCurrentBrightness();
        if ((cur + BRIGHTNESS_STEP) <= Screen.Brightness.HIGH) {
            cur += BRIGHTNESS_STEP;
            Log.e("activityheight1234", String.valueOf(cur));
            setScreenBrightness(fa.getWindow(), (cur));
            Log.d("touch", "volumeUp: " + cur);
        }
    }

    /**
     * Writes the value to the system brightness setting and to this window, where it becomes a 0
     * to 1 fraction: 128 gives about 0.5. The seek bar then shows the setting as read back.
     */
    void setScreenBrightness(Window mWindow, int brightnessValue) {
        ContentResolver resolver = getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                brightnessValue);
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        layoutParams.screenBrightness = brightnessValue / (float) Screen.Brightness.HIGH;
        mWindow.setAttributes(layoutParams);
        seekBar.setProgress(Settings.System.getInt(resolver,
                Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Reads the system setting, or 0 if it is absent, and syncs the brightness bar to it before
     * each step.
     */
    int getCurrentBrightness() {
        ContentResolver contentResolver = this.getContentResolver();
        seekBar.setProgress(Settings.System.getInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Resizes the video by pinching. mW and mH start at the view's size in onScaleBegin and are
     * multiplied by each step's factor in onScale.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int mW;
        private int mH;

        //当屏幕的比例发生改变
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            try {
                // A pinch locks out the slide modes until ACTION_UP resets the flags, and only the
                // zoom label stays visible.
                brightness = false;
                volume = false;
                forward1 = false;
                isGesture = true;

                bright_image.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                vol_image.setVisibility(View.GONE);
                seekbar_vol.setVisibility(View.GONE);

                forward_layout.setVisibility(View.GONE);
                forward_text.setVisibility(View.GONE);

                zoom_percentage.setVisibility(View.VISIBLE);

                // Each call scales the running size by the factor since the previous call.
                // Example: 1000 x 560 with a factor of 1.1 gives 1100 x 616.
                mW = (int) (mW * detector.getScaleFactor());
                mH = (int) (mH * detector.getScaleFactor());

                // Below MIN_WIDTH the size snaps back to the view's size and nothing is applied.
                // At 10000 or wider nothing is applied either, but the enlarged size is kept.
                if (mW < MIN_WIDTH) {
                    mW = surfaceView.getWidth();
                    mH = surfaceView.getHeight();
                } else if (mW < 10000) {
                    surfaceView.setFixedVideoSize(mW, mH);
                    // mRootParam comes from surfaceView.getLayoutParams() in playfunction, so
                    // playfunction must have reached that point before the first pinch.
                    mRootParam.height = mH;
                    mRootParam.width = mW;
                    surfaceView.invalidate();

                    mScaleFactor *= detector.getScaleFactor();
                    // The zoom of all pinches so far, kept between 0.1 and 8.0 and shown as a
                    // percentage. Example: one pinch from 300 to 350 px apart shows "117%".
                    mScaleFactor = Math.max(0.1,
                            Math.min(mScaleFactor, 8.0));
                    zoom_percentage.setText(Math.round(mScaleFactor * 100) + "%");
                }
            } catch (Exception e) {

            }
            return true;
        }

        //表示detector刚开始检测到用户的放大或缩小的操作，在这个方法里面需要返回true给系统，告诉系统我们需要重新调整大小。否则在onScale()方法中就不会接收用户的操作
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            // The same lockout and overlay state as in onScale; returning true lets onScale
            // receive this pinch.
            brightness = false;
            volume = false;
            forward1 = false;
            isGesture = true;

            bright_image.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            vol_image.setVisibility(View.GONE);
            seekbar_vol.setVisibility(View.GONE);

            forward_layout.setVisibility(View.GONE);
            forward_text.setVisibility(View.GONE);

            zoom_percentage.setVisibility(View.VISIBLE);

            // The pinch starts from the view's current size, not from the last size this listener
            // computed.
            mW = surfaceView.getWidth();
            mH = surfaceView.getHeight();

            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() +
                    ", w=" + mW + ", h=" + mH);
            return true;
        }

        //表示一次缩放手势结束，用户的手指已经离开屏幕。此次缩放操作的相关数值会影响到下次缩放操作的起始值。
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() +
                    ", w=" + mW + ", h=" + mH);
        }

    }

    /**
     * Bounds of the system brightness setting, used by the brightness steps.
     */
    private static class Screen {

        static class Brightness {
            static final int HIGH = 255, LOW = 0;
        }

    }

    /**
     * Works only while playing: both time labels and both progress bars are updated from the same
     * position and duration, and a paused video leaves them as they were. A format conversion
     * error is ignored.
     */
    private void mediaPlayerMonitor() {
        try {
            if (surfaceView != null && surfaceView.isPlaying()) {
                int currentPosition = surfaceView.getCurrentPosition();
                Log.d(TAG, "mediaPlayerMonitor: " + surfaceView.getDuration());
                tvTimeCurrent.setText(Utils.stringForTime(surfaceView
                        .getCurrentPosition()));
                tvTimeTotal.setText(Utils.stringForTime(surfaceView.getDuration()));
                tvTimeCurrent1.setText(Utils.stringForTime(surfaceView
                        .getCurrentPosition()));
                tvTimeTotal1.setText(Utils.stringForTime(surfaceView.getDuration()));
                skProgress.setProgress(currentPosition);
                skProgress1.setProgress(currentPosition);
                updateStartImage();
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    /**
     * Shows the title, then starts the current video, asking about resuming first where the
     * setting and the saved times call for it. It also keeps the view's layout params for pinch
     * zoom, and any exception ends the method quietly.
     */
    void playfunction() {
        try {
            tvTitle.setText(data.get(position).title);

            if (preferences.getSettings(getApplicationContext(), "SHOW_RESUME").equals("0")) {
                // When SHOW_RESUME is "0", playback starts straight away only if the saved hour,
                // second and minute for this video equal the saved totals. Otherwise the resume
                // dialog asks first. Any other setting plays from the start without asking. The
                // keys hold the video's path, for example "hour/sdcard/a.mp4".
                if (preferences.getDuration(getApplicationContext(), "hour" + data.get(position).path) ==
                        preferences.getDuration(getApplicationContext(), "total_hour" + data.get(position).path)) {
                    if (preferences.getDuration(getApplicationContext(), "second" + data.get(position).path) ==
                            preferences.getDuration(getApplicationContext(), "total_second" + data.get(position).path)) {
                        if (preferences.getDuration(getApplicationContext(), "minute" + data.get(position).path) ==
                                preferences.getDuration(getApplicationContext(), "total_minute" + data.get(position).path)) {
                            surfaceView.resume();
                            surfaceView.setVideoPath(data.get(position).path);
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            // onPrepared sets both maxima again from the prepared player.
                            skProgress.setMax(surfaceView.getDuration());
                            skProgress1.setProgress(0);
                            skProgress1.setMax(surfaceView.getDuration());
                            tvTitle.setText(data.get(position).title);
                            new Thread(this).start();
                        } else {
                            showResumeDialog();
                        }
                    } else {
                        showResumeDialog();
                    }
                } else {
                    showResumeDialog();
                }
            } else {
                // For any other SHOW_RESUME value this only loads the path, and onPrepared sets up
                // the bars.
                surfaceView.setVideoPath(data.get(position).path);
                surfaceView.requestFocus();
            }

            mRootParam = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Replaces the params built just above with the view's own, which the scale listener
            // resizes.
            mRootParam = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            updateStartImage();
        } catch (Exception e) {
        }
    }

    /**
     * Wires the player callbacks, seek bar, buttons and touch gestures; every view it uses must
     * already be bound by init.
     */
    public void click() {

        surfaceView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });

        // The bars' range comes from the prepared player, so seeking and progress share its
        // millisecond scale.
        surfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d(Listview_activity.TAG, "onPrepared: ");
                skProgress.setProgress(0);
                skProgress.setMax(mp.getDuration());
                skProgress1.setProgress(0);
                skProgress1.setMax(mp.getDuration());

                new Thread(Video_View_Activity.this).start();

            }
        });
        // When opened from another app, the activity ends after one video. Otherwise it moves to
        // the next one, and it finishes past the last one or while Constant.searchable is set.
        surfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isIntent) {
                    isIntent = false;
                    finish();
                } else {
                    Log.d(Listview_activity.TAG, "onCompletion: ");
                    position = position + 1;
                    // position has already moved on, so position - 1 below is the video that
                    // ended. When the activity finishes here, position can stay equal to
                    // data.size(), which onPause handles.
                    if (data.size() > position && !Constant.searchable) {

                        try {
                            // Saves progress for the video that just finished, not the new one.
                            setProgressText(position - 1);

                            surfaceView.setVideoPath(data.get(position).path);
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            skProgress.setMax(mp.getDuration());
                            skProgress1.setProgress(0);
                            skProgress1.setMax(mp.getDuration());
                            tvTitle.setText(data.get(position).title);
                            new Thread(Video_View_Activity.this).start();
                            Log.e("abcabcabc", position + "   >>   " + data.size());
                        } catch (Exception e) {
                        }

                    } else {
                        try {
                            setProgressText(position - 1);
                        } catch (Exception e) {
                        }
                        finish();
                    }
                }
            }
        });

        // Only user drags seek. The monitor's setProgress calls report fromUser false, so they
        // don't seek the video back to itself.
        skProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (surfaceView != null) {
                        if (fromUser) {
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.postDelayed(mRunnable, 6 * 1000);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int duration = surfaceView.getDuration();
                            int musicPos = surfaceView.getCurrentPosition();
                            Log.e("musictimeghsufeghh", duration + "  " + musicPos);
                            surfaceView.seekTo(progress);
                            tvTimeCurrent.setText(Utils.stringForTime(progress));
                        }
                    }

                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }


            // Touching or releasing the bar restarts the 6-second hide countdown.
            public void onStartTrackingTouch(SeekBar arg0) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 6 * 1000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 6 * 1000);
            }
        });

        // Toggles between portrait with the status bar and landscape full screen, may show an ad
        // first, and swaps the icon.
        fullscreen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 6 * 1000);
                if (isLandscape) {
                    firsttimeloadad();

                    Video_View_Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    Video_View_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isLandscape = false;
                    ivFullScreen.setBackgroundResource(R.drawable.portrait);
                } else {
                    firsttimeloadad();

                    Video_View_Activity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    Video_View_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isLandscape = true;
                    ivFullScreen.setBackgroundResource(R.drawable.full_screen);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Moves to the next video. Past the end, or while searching, it leaves through
        // onBackPressed with position one past the last index.
        next_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 6 * 1000);
                    if (isIntent) {
                        isIntent = false;
                        finish();
                    } else {
                        firsttimeloadad();

                        // Pauses before switching; resume is called again before the new path is
                        // set.
                        surfaceView.pause();
                        position = position + 1;
                        if (data.size() > position && !Constant.searchable) {
                            surfaceView.resume();
                            surfaceView.setVideoPath(data.get(position).path);
                            surfaceView.requestFocus();
                            tvTitle.setText(data.get(position).title);

                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // Moves back one video. From the first video, position becomes -1 and the activity leaves
        // through onBackPressed.
        pre_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 6 * 1000);
                    if (isIntent) {
                        isIntent = false;
                        finish();
                    } else {
                        firsttimeloadad();

                        surfaceView.pause();
                        surfaceView.pause();
                        position = position - 1;
                        if (position >= 0 && data.size() > 0 && !Constant.searchable) {
                            surfaceView.resume();
                            surfaceView.setVideoPath(data.get(position).path);
                            surfaceView.requestFocus();
                            tvTitle.setText(data.get(position).title);

                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                }
            }

        });

        // Play and pause; the icon is updated right away rather than on the next monitor tick.
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 6 * 1000);
                if (surfaceView.isPlaying()) {
                    surfaceView.pause();
                } else {
                    surfaceView.start();
                }
                updateStartImage();
            }
        });
        // Each tap applies aspect mode count, shows its icon and advances count, wrapping from 4
        // to 0, so the first tap applies mode 0.
        scale_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 6 * 1000);
                switch (count) {
                    case 0:
                        surfaceView.setAspectRatio(0);
                        rotate.setImageResource(R.drawable.original);
                        count++;
                        break;
                    case 1:
                        surfaceView.setAspectRatio(1);
                        rotate.setImageResource(R.drawable.scale);
                        count++;
                        break;
                    case 2:
                        surfaceView.setAspectRatio(2);
                        rotate.setImageResource(R.drawable.strach);
                        count++;
                        break;
                    case 3:
                        surfaceView.setAspectRatio(3);
                        rotate.setImageResource(R.drawable.zoom);
                        count++;
                        break;
                    case 4:
                        surfaceView.setAspectRatio(4);
                        rotate.setImageResource(R.drawable.fit_parent);
                        count = 0;
                        break;
                }
            }
        });

        // A touch on the bar restarts the 6-second hide countdown and is reported as handled.
        llBottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 6 * 1000);
                return true;
            }
        });

        // Turns slides over the video into controls. A vertical slide on the left half changes
        // brightness, a vertical slide on the right half changes volume, and a horizontal slide
        // seeks; single taps and pinches go to the two detectors.
        main_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Taps are recognised here; onSingleTapConfirmed toggles the controls.
                gestureDetector.onTouchEvent(event);

                //滑动
                final float x = event.getX();
                final float y = event.getY();
                float dX = 0, dY = 0;
                boolean isVertical = false;
                // The scale detector sees the event before the switch, so onScaleBegin clears the
                // slide flags before this move is handled.
                mScaleGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    // Records the press point; the first move measures from here.
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionX = x;
                        mLastMotionY = y;
                        startX = (int) x;
                        startY = (int) y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dX = x - mLastMotionX;
                        dY = y - mLastMotionY;
                        final float adX = Math.abs(dX);
                        final float adY = Math.abs(dY);
                        if (adX > threshold && adY > threshold) {
                            if (adX < adY)
                                isVertical = true;
                        } else if (adX < threshold && adY > threshold) {
                            isVertical = true;
                        } else if (adX <= threshold || adY >= threshold)
                            // neither a clear horizontal nor a clear vertical slide
                            return true;

                        if (isVertical) {
                            // Left half of the width read in init. Once the brightness mode
                            // starts, volume is false, so sliding into the right half does nothing
                            // until release.
                            if (x < width / 2 && brightness) {
                                // Any visible controls are hidden, without animation, while a
                                // slide adjusts something.
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                    ivStart.setVisibility(View.INVISIBLE);
                                }

                                //亮度调节
                                zoom_percentage.setVisibility(View.GONE);
                                bright_image.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.VISIBLE);
                                vol_image.setVisibility(View.GONE);
                                seekbar_vol.setVisibility(View.GONE);
                                forward_layout.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);
                                brightness = true;
                                volume = false;
                                forward1 = false;
                                isGesture = false;
                                // Downward slides, with a positive dY, dim the screen; upward
                                // slides brighten it.
                                if (dY > 0)
                                    lightDown(adY);
                                else if (dY < 0)
                                    lightUp(adY);

                            } else if (volume) {
                                // The right half, or the left half once the volume mode has
                                // started in this gesture.
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                    ivStart.setVisibility(View.INVISIBLE);
                                }

                                //声音调节
                                zoom_percentage.setVisibility(View.GONE);
                                vol_image.setVisibility(View.VISIBLE);
                                seekbar_vol.setVisibility(View.VISIBLE);

                                bright_image.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                forward_layout.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);

                                brightness = false;
                                volume = true;
                                forward1 = false;
                                isGesture = false;
                                // Down lowers the volume and up raises it, by the distance moved
                                // since the last handled event.
                                if (dY > 0)
                                    volumeDown(adY);
                                else if (dY < 0)
                                    volumeUp(adY);
                            }
                        } else {
                            // Horizontal slides seek only when no vertical mode or pinch has
                            // claimed this gesture.
                            if (forward1) {
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                    ivStart.setVisibility(View.INVISIBLE);
                                }

                                //快进快退
                                zoom_percentage.setVisibility(View.GONE);
                                bright_image.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                vol_image.setVisibility(View.GONE);
                                seekbar_vol.setVisibility(View.GONE);
                                forward_layout.setVisibility(View.VISIBLE);
                                forward_text.setVisibility(View.VISIBLE);


                                brightness = false;
                                volume = false;
                                forward1 = true;
                                isGesture = false;
                                // Right slides seek forward and left slides seek back, each by the
                                // distance since the last handled event.
                                if (dX > 0)
                                    forward(adX);
                                else if (dX < 0)
                                    backward(adX);
                            }
                        }
                        // Saved only for moves that got this far. Ignored moves return early, so
                        // the next delta also covers them.
                        mLastMotionX = x;
                        mLastMotionY = y;
                        break;
                    // Lifting the finger clears every overlay and re-arms all modes for the next
                    // gesture.
                    case MotionEvent.ACTION_UP:
                        brightness = true;
                        volume = true;
                        forward1 = true;
                        isGesture = true;
                        zoom_percentage.setVisibility(View.GONE);
                        bright_image.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        vol_image.setVisibility(View.GONE);
                        seekbar_vol.setVisibility(View.GONE);
                        forward_layout.setVisibility(View.GONE);
                        forward_text.setVisibility(View.GONE);

                        if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold)
                            isClick = false;
                        mLastMotionX = mLastMotionY = 0;
                        startX = 0;
                        isClick = true;
                        break;
                }

                return true;
            }
        });

    }


    @Override
    public void onBackPressed() {

        // Progress is saved before surfaceView is nulled, because setProgressText reads from the
        // view. With surfaceView null, the monitor and updateStartImage do nothing.
        // The result is set before super.onBackPressed finishes the activity, or it is lost.
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        super.onBackPressed();
        // Restores portrait and the status bar once finishing has started.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d(Listview_activity.TAG, "onBackPressed: ");
        setProgressText(position);
        if (surfaceView != null) {
            surfaceView = null;
        }


    }

    /**
     * onDown returns true so the detector keeps following the touch and can report a confirmed
     * single tap.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * Fires only when no second tap follows, so a double tap, consumed by onDoubleTap, leaves
         * the controls as they are.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickToggleClear();
            Log.d(TAG, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

    }

    @Override
    public void run() {

    }


    /**
     * Offers to start over or to resume at the saved position, possibly after an ad. Any
     * exception, such as a position outside data, skips the dialog.
     */
    private void showResumeDialog() {
        try {
            firsttimeloadad();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(data.get(position).title);
            // Start over: loads the path and leaves the bars at 0.
            builder.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    surfaceView.setVideoPath(data.get(position).path);
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress1.setProgress(0);
                    skProgress.setMax(surfaceView.getDuration());
                    skProgress1.setMax(surfaceView.getDuration());
                    new Thread(Video_View_Activity.this).start();
                    updateStartImage();
                }
            });

            builder.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    surfaceView.setVideoPath(data.get(position).path);
                    surfaceView.requestFocus();
                    skProgress.setProgress(preferences.getDuration(getApplicationContext(), "duration"
                            + data.get(position).path));
                    skProgress1.setProgress(preferences.getDuration(getApplicationContext(), "duration"
                            + data.get(position).path));
                    // Seeks to the saved millisecond position for this video right after the path
                    // is set.
                    surfaceView.seekTo(preferences.getDuration(getApplicationContext(), "duration"
                            + data.get(position).path));
                    skProgress.setMax(surfaceView.getDuration());
                    skProgress1.setMax(surfaceView.getDuration());
                    new Thread(Video_View_Activity.this).start();
                    updateStartImage();

                }
            });
            // Cancelling, for example with back, closes the activity.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();
                }
            });
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Saves progress only while playing. Duration and position are split into hours, minutes and
     * seconds. Example: 3725000 ms gives 1, 2, 5. The raw position in milliseconds is saved under
     * "duration"+path for the resume dialog.
     */
    protected void setProgressText(int position) {
        try {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (surfaceView != null && surfaceView.isPlaying()) {
                int duration = surfaceView.getDuration();
                int mSecondPosition = surfaceView.getCurrentPosition();
                int hour = duration / (1000 * 60 * 60);
                int minute = duration % (1000 * 60 * 60) / (1000 * 60);
                int second = duration % (1000 * 60) / 1000;
                int hour1 = mSecondPosition / (1000 * 60 * 60);
                int minute1 = mSecondPosition % (1000 * 60 * 60) / (1000 * 60);
                int second1 = mSecondPosition % (1000 * 60) / 1000;
                Log.e("positionofpre", String.valueOf(position));
                if (hour > 0) {
                    System.out.print(" 1 = " + position
                            + String.format("%02d:%02d:%02d/%02d:%02d:%02d",
                            hour1, minute1, second1, hour, minute, second));
                } else {
                    System.out.print(" 1 = " + position
                            + String.format("%02d:%02d/%02d:%02d",
                            minute1, second1, minute, second));
                }
                // playfunction compares these three against the totals below to decide whether to
                // ask about resuming.
                preferences.saveDuration(getApplicationContext(), "hour" + data.get(position).path, hour1);
                preferences.saveDuration(getApplicationContext(), "minute" + data.get(position).path, minute1);
                preferences.saveDuration(getApplicationContext(), "second" + data.get(position).path, second1);

                preferences.saveDuration(getApplicationContext(), "total_hour" + data.get(position).path, hour);
                preferences.saveDuration(getApplicationContext(), "total_minute" + data.get(position).path, minute);
                preferences.saveDuration(getApplicationContext(), "total_second" + data.get(position).path, second);
                // Read back by the resume button in showResumeDialog.
                preferences.saveDuration(getApplicationContext(), "duration" + data.get(position).path, surfaceView.getCurrentPosition());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows pause while playing and play otherwise; does nothing once onBackPressed has dropped
     * surfaceView.
     */
    public static void updateStartImage() {
        if (surfaceView != null) {
            if (surfaceView.isPlaying()) {
                ivStart.setImageResource(R.drawable.pause);
            } else {
                ivStart.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    protected void onPause() {
        // Opened from another app before any list was saved, data is null.
        Log.e("pause", position + "   == " + (data == null ? null : data.size()));
        try {
            // Records the current video as last played, its folder as the last bucket, and the
            // video under its folder's name.
            if (data.size() > position) {
                preferences.saveSettings(getApplicationContext(), "last_played_video", data.get(position).title);
                preferences.saveSettings(getApplicationContext(), "last_bucket", data.get(position).bucket_name);
                preferences.saveSettings(getApplicationContext(), data.get(position).bucket_name, data.get(position).title);
            } else if (position >= 0) {
                preferences.saveSettings(getApplicationContext(), "last_played_video", data.get(position - 1).title);
                preferences.saveSettings(getApplicationContext(), "last_bucket", data.get(position - 1).bucket_name);
                preferences.saveSettings(getApplicationContext(), data.get(position - 1).bucket_name, data.get(position - 1).title);
            }
        } catch (Exception e) {
        }

        // The list screen creates both static adapters; opened from another app, there are none.
        if (Listview_activity.folderList_adapter != null) {
            Listview_activity.folderList_adapter.notifyDataSetChanged();
            Listview_activity.files_adapter.notifyDataSetChanged();
        }
        super.onPause();
    }

    /**
     * Stops the progress monitor, whose thread would otherwise tick, and keep this activity, forever.
     */
    @Override
    protected void onDestroy() {
        myScheduledExecutorService.shutdown();
        super.onDestroy();
    }

    /**
     * Picks 0, 1 or 2 at random; 0 and 2 request an interstitial through admob, so about two calls
     * in three try to show an ad.
     */
    public void firsttimeloadad() {
        Random rand = new Random();
        int num = rand.nextInt(3);
        if (num == 0)
            admob();
        if (num == 2)
            admob();
        if (num == 3)
            new Appnext(this).showBubble();
    }

    /**
     * Builds and loads a new interstitial on each call; the listener shows it as soon as it has
     * loaded.
     */
    public void admob() {

        String ADS_1 = getResources().getString(R.string.intersial_id);
        Log.e("condition111", "true1111");
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(ADS_1);
        AdRequest adRqu = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRqu);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

    /**
     * Holds the latest interstitial so the listener can show it; each admob call replaces it.
     */
    private InterstitialAd interstitialAds;

    /**
     * Only logs. The parameter named data hides the video list field inside this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Log.d(TAG, "onActivityResult: ");
        }
    }
}
