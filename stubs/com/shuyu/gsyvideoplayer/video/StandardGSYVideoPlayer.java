// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, playing on the platform android.widget.VideoView
// instead of ijkplayer: title and back button above, play/pause, seek bar, time and fullscreen below.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final TextView titleTextView;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private String url;
    private String title = "";
    private Map<String, String> headers;
    private String playTag = "";
    private boolean autoFullWithSize;
    private boolean releaseWhenLossAudio = true;
    private boolean showFullAnimation = true;
    private boolean touchWiget = true;
    private VideoAllCallBack callBack;

    private MediaPlayer mediaPlayer;
    private boolean started;
    private boolean prepared;
    private boolean error;
    private int pendingSeek = -1;
    private boolean pendingPause;
    private boolean playingBeforePause;
    private int pausedPosition;

    private boolean ifCurrentIsFullscreen;
    private StandardGSYVideoPlayer fullPlayer;
    private StandardGSYVideoPlayer inlinePlayer;
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean addedFullscreenFlag;

    private AudioManager.OnAudioFocusChangeListener focusListener;
    private float downX;
    private boolean seeking;
    private int seekTarget;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (started && prepared) {
                int pos = videoView.getCurrentPosition();
                if (!seeking) {
                    seekBar.setProgress(pos);
                    timeText.setText(time(pos) + "/" + time(videoView.getDuration()));
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int pad = dp(8);
        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        backButton.setPadding(pad, pad, pad, pad);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        topBar.addView(backButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setPadding(pad, pad, pad, pad);
        seekBar = new SeekBar(context);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setText("00:00/00:00");
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        bottomBar.addView(startButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(timeText);
        bottomBar.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifCurrentIsFullscreen) {
                    quitFullscreen();
                } else {
                    startWindowFullscreen(getContext(), false, false);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser) {
                    seekTo(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                prepared = true;
                error = false;
                applyMute();
                seekBar.setMax(Math.max(0, videoView.getDuration()));
                if (pendingSeek > 0) {
                    seekTo(pendingSeek);
                }
                pendingSeek = -1;
                if (pendingPause) {
                    pendingPause = false;
                    videoView.pause();
                }
                updateStartButton();
                handler.removeCallbacks(progress);
                handler.post(progress);
                if (callBack != null) {
                    callBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                started = false;
                handler.removeCallbacks(progress);
                updateStartButton();
                if (callBack != null) {
                    callBack.onAutoComplete(url, title, StandardGSYVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error = true;
                started = false;
                prepared = false;
                handler.removeCallbacks(progress);
                updateStartButton();
                if (callBack != null) {
                    callBack.onPlayError(url, title, StandardGSYVideoPlayer.this);
                }
                return true;
            }
        });
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static String time(int ms) {
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * The tag is only stored here and copied to the fullscreen player, whereas in the library it
     * marks which list item is the one playing.
     */
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    /** In fullscreen, a video higher than wide keeps the portrait screen. */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    /** Whether losing the audio focus for good releases the player (true) or only pauses it. */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    /** Whether a sideways drag over the inline (not fullscreen) picture seeks. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Sets the video without loading it; startPlayLogic loads it. The platform player does no
     * caching, so cacheWithPlay and cachePath have no effect here.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        this.url = url;
        this.headers = mapHeadData;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        return true;
    }

    public void startPlayLogic() {
        if (url == null || url.length() == 0) {
            error = true;
            if (callBack != null) {
                callBack.onPlayError(url, title, this);
            }
            return;
        }
        started = true;
        prepared = false;
        error = false;
        mediaPlayer = null;
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
        requestAudioFocus();
        GSYVideoManager.instance().setCurrentPlayer(this);
        updateStartButton();
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public void onVideoPause() {
        playingBeforePause = videoView.isPlaying();
        if (prepared) {
            pausedPosition = videoView.getCurrentPosition();
        }
        videoView.pause();
        updateStartButton();
    }

    /** Plays on if the video was playing when paused; with seek it goes back to where it paused. */
    public void onVideoResume(boolean seek) {
        if (seek && pausedPosition > 0) {
            seekTo(pausedPosition);
        }
        if (playingBeforePause) {
            playingBeforePause = false;
            videoView.start();
        }
        updateStartButton();
    }

    public void release() {
        handler.removeCallbacks(progress);
        videoView.stopPlayback();
        started = false;
        prepared = false;
        mediaPlayer = null;
        abandonAudioFocus();
        updateStartButton();
    }

    /** Mutes or unmutes the prepared player as GSYVideoManager asks. */
    public void applyMute() {
        if (mediaPlayer != null) {
            float v = GSYVideoManager.instance().isNeedMute() ? 0f : 1f;
            try {
                mediaPlayer.setVolume(v, v);
            } catch (IllegalStateException ignored) {
                // the player was released meanwhile
            }
        }
    }

    private void seekTo(int ms) {
        // Of the ijkplayer options set through setOptionModelList, only enable-accurate-seek is
        // read here, and only from Android O up with a prepared player; the stub ignores every
        // other option.
        boolean accurate = GSYVideoManager.instance().getOption("enable-accurate-seek", 0) == 1;
        if (accurate && mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                mediaPlayer.seekTo((long) ms, MediaPlayer.SEEK_CLOSEST);
                return;
            } catch (IllegalStateException ignored) {
                // falls back to the view's own seek
            }
        }
        videoView.seekTo(ms);
    }

    private void updateStartButton() {
        startButton.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    private void clickStart() {
        if (!started || error) {
            if (callBack != null) {
                if (error) {
                    callBack.onClickStartError(url, title, this);
                } else {
                    callBack.onClickStartIcon(url, title, this);
                }
            }
            startPlayLogic();
        } else if (videoView.isPlaying()) {
            videoView.pause();
            updateStartButton();
            if (callBack != null) {
                callBack.onClickStop(url, title, this);
            }
        } else {
            videoView.start();
            updateStartButton();
            if (callBack != null) {
                callBack.onClickResume(url, title, this);
            }
        }
    }

    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (releaseWhenLossAudio) {
                            release();
                        } else {
                            onVideoPause();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        onVideoPause();
                    }
                }
            };
        }
        am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null && focusListener != null) {
            am.abandonAudioFocus(focusListener);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows the video over the whole Activity in a new player that goes on from the same point,
     * and returns that player. actionBar / statusBar say whether those bars stay shown.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || fullPlayer != null) {
            return getCurrentPlayer();
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity);
        full.inlinePlayer = this;
        full.ifCurrentIsFullscreen = true;
        full.url = url;
        full.headers = headers;
        full.title = title;
        full.titleTextView.setText(title);
        full.playTag = playTag;
        full.autoFullWithSize = autoFullWithSize;
        full.releaseWhenLossAudio = releaseWhenLossAudio;
        full.showFullAnimation = showFullAnimation;
        full.touchWiget = touchWiget;
        full.callBack = callBack;
        full.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                full.quitFullscreen();
            }
        });

        boolean wasPlaying = videoView.isPlaying();
        int position = prepared ? videoView.getCurrentPosition() : 0;
        videoView.pause();
        updateStartButton();

        if (activity.getActionBar() != null && !actionBar) {
            activity.getActionBar().hide();
        }
        if (!statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.addedFullscreenFlag = true;
        }
        full.savedOrientation = activity.getRequestedOrientation();
        boolean portraitVideo = mediaPlayer != null && mediaPlayer.getVideoHeight() > mediaPlayer.getVideoWidth();
        if (!(autoFullWithSize && portraitVideo)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (showFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300).start();
        }
        fullPlayer = full;
        // Unlike the library, which keeps one shared player and only moves its picture to the
        // fullscreen view, this copy reloads the URL and seeks to the saved point once prepared.
        if (started) {
            full.pendingSeek = position;
            full.pendingPause = !wasPlaying;
            full.startPlayLogic();
        }
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    /** Called on the fullscreen player: hands the point reached back to the inline player. */
    private void quitFullscreen() {
        StandardGSYVideoPlayer inline = inlinePlayer;
        if (inline == null) {
            return;
        }
        boolean wasPlaying = videoView.isPlaying();
        int position = prepared ? videoView.getCurrentPosition() : -1;
        release();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        Activity activity = activityOf(getContext());
        if (activity != null) {
            if (addedFullscreenFlag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
            activity.setRequestedOrientation(savedOrientation);
        }
        inline.fullPlayer = null;
        GSYVideoManager.instance().setCurrentPlayer(inline);
        if (position >= 0 && inline.prepared) {
            inline.seekTo(position);
        }
        if (wasPlaying) {
            inline.videoView.start();
        }
        inline.updateStartButton();
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, inline);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                seeking = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                // Fullscreen always allows the seek gesture here, while the library controls it
                // separately through setIsTouchWigetFull.
                boolean gestures = touchWiget || ifCurrentIsFullscreen;
                // Only a sideways drag is handled, as a seek; the library's vertical volume and
                // brightness gestures are absent from this stub.
                if (gestures && prepared && (seeking || Math.abs(dx) > touchSlop)) {
                    seeking = true;
                    int duration = videoView.getDuration();
                    int pos = videoView.getCurrentPosition() + (int) (dx / Math.max(1, getWidth()) * duration);
                    seekTarget = Math.max(0, Math.min(duration, pos));
                    timeText.setText(time(seekTarget) + "/" + time(duration));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    seeking = false;
                    seekTo(seekTarget);
                } else {
                    // a tap shows or hides the bars
                    int v = topBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
                    // The bars stay as toggled, whereas the library's player also hides its
                    // controls again after a delay.
                    topBar.setVisibility(v);
                    bottomBar.setVisibility(v);
                    if (callBack != null) {
                        callBack.onClickBlank(url, title, this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                seeking = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && prepared) {
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progress);
        super.onDetachedFromWindow();
    }
}
