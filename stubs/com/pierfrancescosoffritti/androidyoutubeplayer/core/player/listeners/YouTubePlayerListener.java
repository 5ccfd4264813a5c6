/* Stand-in for android-youtube-player's listener. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerListener {
    void onApiChange(YouTubePlayer youTubePlayer);

    void onReady(YouTubePlayer youTubePlayer);

    void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality);

    void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate);

    void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error);

    void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state);

    void onVideoId(YouTubePlayer youTubePlayer, String videoId);

    void onCurrentSecond(YouTubePlayer youTubePlayer, float second);

    void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction);

    /** The video's duration in seconds. */
    void onVideoDuration(YouTubePlayer youTubePlayer, float duration);
}
