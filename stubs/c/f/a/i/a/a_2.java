/* Stand-in for android-youtube-player's playback quality; the stand-in player reports none. */
package c.f.a.i.a;

public enum a_2 {
}
