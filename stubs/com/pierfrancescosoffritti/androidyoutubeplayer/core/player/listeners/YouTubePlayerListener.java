/* Stand-in for android-youtube-player's listener. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerListener {
    /** The player's API changed. */
    void a(YouTubePlayer youTubePlayer);

    /** The player is ready. */
    void b(YouTubePlayer youTubePlayer);

    void a(YouTubePlayer youTubePlayer, c.f.a.i.a.a_2 playbackQuality);

    void a(YouTubePlayer youTubePlayer, c.f.a.i.a.b_2 playbackRate);

    void a(YouTubePlayer youTubePlayer, c.f.a.i.a.c_2 error);

    void a(YouTubePlayer youTubePlayer, c.f.a.i.a.d_2 state);

    void onVideoId(YouTubePlayer youTubePlayer, String videoId);

    /** The current second. */
    void a(YouTubePlayer youTubePlayer, float second);

    /** The loaded fraction. */
    void b(YouTubePlayer youTubePlayer, float loadedFraction);

    /** The video's duration in seconds. */
    void c(YouTubePlayer youTubePlayer, float duration);
}
