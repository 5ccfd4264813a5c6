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

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import c.f.a.i.a.c_2;
import c.f.a.i.a.d_2;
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
    public void a(YouTubePlayerListener listener) {
        player.b(listener);
        player.report(each -> each.b(player));
    }

    /** Adds a listener. */
    public boolean b(YouTubePlayerListener listener) {
        return player.b(listener);
    }

    private static final class Player implements YouTubePlayer, Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<YouTubePlayerListener> listeners = new ArrayList<>();
        private int second;
        private int duration;
        private boolean playing;

        @Override
        public void a(final String videoId, float startSeconds) {
            handler.removeCallbacks(this);
            playing = false;
            JSONObject video = Catalogue.video(videoId);
            if (video == null) {
                duration = 0;
                report(each -> each.a(this, c_2.VIDEO_NOT_FOUND));
                return;
            }
            second = (int) startSeconds;
            duration = video.optInt("duration");
            report(each -> each.onVideoId(this, videoId));
            report(each -> each.c(this, duration));
            play(true);
        }

        @Override
        public boolean b(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }

        void tap() {
            if (second < duration) {
                play(!playing);
            }
        }

        private void play(boolean on) {
            playing = on;
            report(each -> each.a(this, on ? d_2.PLAYING : d_2.PAUSED));
            handler.removeCallbacks(this);
            if (on) {
                handler.postDelayed(this, 1000);
            }
        }

        /** One second of playing. */
        @Override
        public void run() {
            second++;
            report(each -> each.a(this, (float) second));
            if (second < duration) {
                handler.postDelayed(this, 1000);
            } else {
                playing = false;
                report(each -> each.a(this, d_2.ENDED));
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
