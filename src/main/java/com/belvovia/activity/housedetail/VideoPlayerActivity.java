/*
 * Plays a single video from the url intent extra in a GSY standard player. onCreate wires the
 * player controls through initView, puts an IJK option for accurate seeking on the shared
 * GSYVideoManager, then sets up the url and starts playback at once. The player callback keeps
 * isPlay, isFull and curPlayer in step with preparation, fullscreen changes and completion. The
 * lifecycle methods pause, resume and release through getCurrentPlayer, which also covers the
 * fullscreen player when one is open.
 */
package com.belvovia.activity.housedetail;

import android.os.Bundle;
import android.view.View;

import com.example.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerActivity extends BaseActivity {

    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Set when onPrepared runs and cleared on completion; onDestroy uses it to choose how to
     * release.
     */
    private boolean isPlay;
    private boolean isFull;
    /**
     * Taken from the second callback argument in onPrepared, so that argument must be a
     * StandardGSYVideoPlayer.
     */
    private StandardGSYVideoPlayer curPlayer;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        initView();
        url = getIntent().getStringExtra("url");

        //开启精确跳转
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        // The option list goes on the manager singleton before playback starts, so it is in place
        // when the player opens the stream.
        GSYVideoManager.instance().setOptionModelList(list);

        videoPlayer.setUpLazy(url, true, null, null, "视频播放");

        // Playback begins without waiting for a tap on the start button.
        videoPlayer.startPlayLogic();
    }

    private void initView() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.videoPlayer);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes the activity; release happens in onDestroy.
                finish();
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fullscreen runs in a separate window player, which is why later calls go through
                // getCurrentPlayer rather than videoPlayer itself.
                videoPlayer.startWindowFullscreen(VideoPlayerActivity.this, false, true);
            }
        });
        videoPlayer.setPlayTag(getClass().getSimpleName());
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                super.onClickStartThumb(url, objects);
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                super.onClickBlank(url, objects);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("onPrepared");
                VideoPlayerActivity.this.videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                curPlayer = (StandardGSYVideoPlayer) objects[1];
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                isFull = false;
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                //全屏不静音
                GSYVideoManager.instance().setNeedMute(false);
                isFull = true;
                // objects[0] is used as the fullscreen title, so the callback must pass a String
                // there.
                videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Completion resets all three fields, so a finished video is later released
                // through releaseAllVideos.
                curPlayer = null;
                isPlay = false;
                isFull = false;
            }
        });
    }

    @Override
    protected void onPause() {
        // Pausing before super keeps the player from running while the activity is in the
        // background.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the current player, the fullscreen one if it is open, when the activity returns.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player is released here after onPrepared has run. onAutoComplete resets isPlay, so a
        // video that finished, or one still preparing, is released through the shared manager.
        if (isPlay) {
            videoPlayer.getCurrentPlayer().release();
        } else {
            GSYVideoManager.releaseAllVideos();
        }
        super.onDestroy();
    }
}
