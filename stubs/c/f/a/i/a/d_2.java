/* Stand-in for android-youtube-player's player state. */
package c.f.a.i.a;

public enum d_2 {
    PLAYING, PAUSED, ENDED
}
