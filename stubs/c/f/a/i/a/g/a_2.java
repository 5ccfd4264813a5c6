/* Stand-in for android-youtube-player's listener with empty bodies. */
package c.f.a.i.a.g;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

public abstract class a_2 implements YouTubePlayerListener {
    public void a(YouTubePlayer youTubePlayer) {
    }

    public void b(YouTubePlayer youTubePlayer) {
    }

    public void a(YouTubePlayer youTubePlayer, c.f.a.i.a.a_2 playbackQuality) {
    }

    public void a(YouTubePlayer youTubePlayer, c.f.a.i.a.b_2 playbackRate) {
    }

    public void a(YouTubePlayer youTubePlayer, c.f.a.i.a.c_2 error) {
    }

    public void a(YouTubePlayer youTubePlayer, c.f.a.i.a.d_2 state) {
    }

    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
    }

    public void a(YouTubePlayer youTubePlayer, float second) {
    }

    public void b(YouTubePlayer youTubePlayer, float loadedFraction) {
    }

    public void c(YouTubePlayer youTubePlayer, float duration) {
    }
}
