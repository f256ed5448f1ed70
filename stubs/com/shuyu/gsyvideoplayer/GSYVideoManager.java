// Stand-in for GSYVideoPlayer's GSYVideoManager: the shared player settings (options, mute) and
// the player playing now.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private final List<VideoOptionModel> optionModelList = new ArrayList<>();
    private boolean needMute;
    private WeakReference<StandardGSYVideoPlayer> current = new WeakReference<>(null);

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList.clear();
        if (list != null) {
            optionModelList.addAll(list);
        }
    }

    /** The int value of the named option, or def when it was not set. */
    public int getOption(String name, int def) {
        for (VideoOptionModel m : optionModelList) {
            if (name.equals(m.getName())) {
                return m.getValueInt();
            }
        }
        return def;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        StandardGSYVideoPlayer p = current.get();
        if (p != null) {
            p.applyMute();
        }
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    /** Releases the player playing now, if any. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer p = instance().current.get();
        if (p != null) {
            p.release();
        }
    }
}
