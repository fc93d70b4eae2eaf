/**
 * Measures wall-clock milliseconds since the last reset. It can be paused and resumed without
 * counting the paused time, and reports expiry once elapsed reaches timeout. tryStart re-arms it
 * with a new timeout whenever it has expired, which makes it a repeating interval gate.
 */
public final class Stopwatch {
	public long startTime, elapsed, timeout;
	public boolean paused;

	public final void pause() {
		getElapsed();
		paused = true;
	}

	public final boolean isExpired() {
		if (timeout - getElapsed() > 0)
			return false;
		else
			return true;
	}

	public Stopwatch() {
		reset(0);
	}

	public final void resume() {
		if (!paused)
			return;
		startTime = System.currentTimeMillis() - elapsed;
		paused = false;
	}

	public final long getElapsed() {
		if (!paused)
			elapsed = System.currentTimeMillis() - startTime;
		return elapsed;
	}

	public final void reset(long timeout) {
		this.timeout = timeout;
		startTime = System.currentTimeMillis();
		elapsed = 0;
		paused = false;
	}

	public final void reset() {
		reset(0);
	}

	public final boolean tryStart(long aTimeout) {
		if (paused)
			return false;
		if (isExpired()) {
			reset(aTimeout);
			return true;
		} else
			return false;
	}
}
