// Stand-in for ijkplayer's IjkMediaPlayer: only the option category that the video screen names;
// playback itself runs on the platform player (see StandardGSYVideoPlayer).
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
}
