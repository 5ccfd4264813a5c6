/* Stand-in for android-youtube-player's tracker, a listener; the app reads nothing back from it. */
package c.f.a.i.a.i;

public class f extends c.f.a.i.a.g.a_2 {
}
