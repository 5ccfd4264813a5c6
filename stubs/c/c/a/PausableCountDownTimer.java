/* Stand-in for a pausable countdown library that isn't served: calls onTick(millisLeft) every interval and onFinish()
 * at the end, in real time on the main looper; it can be paused and resumed. */
package c.c.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class PausableCountDownTimer {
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
                onFinish();
            } else {
                onTick(millisLeft);
                handler.postDelayed(this, Math.min(interval, millisLeft));
            }
        }
    };

    public PausableCountDownTimer(long millisInFuture, long interval) {
        this.millisLeft = millisInFuture;
        this.interval = interval;
    }

    /** A tick, with the time left. */
    public abstract void onTick(long millisUntilFinished);

    /** The end. */
    public abstract void onFinish();

    public PausableCountDownTimer start() {
        running = true;
        paused = false;
        endsAt = SystemClock.elapsedRealtime() + millisLeft;
        handler.post(tick);
        return this;
    }

    /** Whether it is counting down. */
    public boolean isRunning() {
        return running && !paused;
    }

    public void pause() {
        if (isRunning()) {
            handler.removeCallbacks(tick);
            millisLeft = endsAt - SystemClock.elapsedRealtime();
            paused = true;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        if (paused) {
            start();
        }
    }
}
