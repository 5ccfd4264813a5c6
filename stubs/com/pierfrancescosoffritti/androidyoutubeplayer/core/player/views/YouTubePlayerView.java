/*
 * Stand-in for android-youtube-player's view, which draws YouTube's web player in a browser engine that can't run
 * here. An empty View with a player of the youtube.Catalogue's videos: loading one reports its id, its duration,
 * PLAYING, each second as it passes and ENDED at its end; an unknown id reports an error. A tap pauses (PAUSED),
 * the next resumes (PLAYING). Every report reaches the listeners on the main looper.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import youtube.Catalogue;

public class YouTubePlayerView extends View implements LifecycleObserver {
    private final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> player.tap());
    }

    public void setEnableAutomaticInitialization(boolean enable) {
    }

    /** Initializes: the player is ready for every listener added by then. */
    public void initialize(YouTubePlayerListener listener) {
        player.addListener(listener);
        player.report(each -> each.onReady(player));
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return player.addListener(listener);
    }

    private static final class Player implements YouTubePlayer, Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<YouTubePlayerListener> listeners = new ArrayList<>();
        private int second;
        private int duration;
        private boolean playing;

        @Override
        public void loadVideo(final String videoId, float startSeconds) {
            handler.removeCallbacks(this);
            playing = false;
            JSONObject video = Catalogue.video(videoId);
            if (video == null) {
                duration = 0;
                report(each -> each.onError(this, PlayerError.VIDEO_NOT_FOUND));
                return;
            }
            second = (int) startSeconds;
            duration = video.optInt("duration");
            report(each -> each.onVideoId(this, videoId));
            report(each -> each.onVideoDuration(this, duration));
            play(true);
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }

        void tap() {
            if (second < duration) {
                play(!playing);
            }
        }

        private void play(boolean on) {
            playing = on;
            report(each -> each.onStateChange(this, on ? PlayerState.PLAYING : PlayerState.PAUSED));
            handler.removeCallbacks(this);
            if (on) {
                handler.postDelayed(this, 1000);
            }
        }

        /** One second of playing. */
        @Override
        public void run() {
            second++;
            report(each -> each.onCurrentSecond(this, second));
            if (second < duration) {
                handler.postDelayed(this, 1000);
            } else {
                playing = false;
                report(each -> each.onStateChange(this, PlayerState.ENDED));
            }
        }

        /** Reports an event, later on the main looper, to every listener there is then. */
        void report(Consumer<YouTubePlayerListener> event) {
            handler.post(() -> {
                for (YouTubePlayerListener each : new ArrayList<>(listeners)) {
                    event.accept(each);
                }
            });
        }
    }
}
