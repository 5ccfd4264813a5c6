/* Stand-in for android-youtube-player's constants; the stand-in player reports no quality or rate. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {
    public enum PlaybackQuality {
    }

    public enum PlaybackRate {
    }

    public enum PlayerError {
        VIDEO_NOT_FOUND
    }

    public enum PlayerState {
        PLAYING, PAUSED, ENDED
    }
}
