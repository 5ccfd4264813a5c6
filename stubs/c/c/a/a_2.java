/* Stand-in for a pausable countdown library that isn't served: ticks a(millisLeft) every interval and a() at the
 * end, in real time on the main looper; it can be paused and resumed. */
package c.c.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class a_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private long millisLeft;
    private long endsAt;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisLeft = endsAt - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                running = false;
                a();
            } else {
                a(millisLeft);
                handler.postDelayed(this, Math.min(interval, millisLeft));
            }
        }
    };

    public a_2(long millisInFuture, long interval) {
        this.millisLeft = millisInFuture;
        this.interval = interval;
    }

    /** A tick, with the time left. */
    public abstract void a(long millisUntilFinished);

    /** The end. */
    public abstract void a();

    /** Starts. */
    public a_2 f() {
        running = true;
        paused = false;
        endsAt = SystemClock.elapsedRealtime() + millisLeft;
        handler.post(tick);
        return this;
    }

    /** Whether it is counting down. */
    public boolean c() {
        return running && !paused;
    }

    /** Pauses. */
    public void d() {
        if (c()) {
            handler.removeCallbacks(tick);
            millisLeft = endsAt - SystemClock.elapsedRealtime();
            paused = true;
        }
    }

    /** Whether it is paused. */
    public boolean b() {
        return paused;
    }

    /** Resumes. */
    public void e() {
        if (paused) {
            f();
        }
    }
}
