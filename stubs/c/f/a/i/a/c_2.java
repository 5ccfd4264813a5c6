/* Stand-in for android-youtube-player's player error. */
package c.f.a.i.a;

public enum c_2 {
    VIDEO_NOT_FOUND
}
