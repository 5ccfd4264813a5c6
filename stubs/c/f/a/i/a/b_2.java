/* Stand-in for android-youtube-player's playback rate; the stand-in player reports none. */
package c.f.a.i.a;

public enum b_2 {
}
