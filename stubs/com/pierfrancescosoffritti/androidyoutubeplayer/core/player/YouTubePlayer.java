/* Stand-in for android-youtube-player's player, which needs a browser engine and YouTube: see YouTubePlayerView. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {
    /** Loads a video and plays it from startSeconds. */
    void loadVideo(String videoId, float startSeconds);

    boolean addListener(YouTubePlayerListener listener);
}
