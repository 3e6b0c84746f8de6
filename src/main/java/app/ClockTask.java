package app;

import java.util.TimerTask;

/**
 * ClockTask is the game's clock: once a second it advances the elapsed time
 * and the pattern preview of the game canvas.
 */
final class ClockTask extends TimerTask {

	// Game canvas whose clock ticks
	private GameCanvas canvas;

	public ClockTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * One run is one second of play. tick takes 0:00:59 to 0:01:00 and 0:59:59 to 1:00:00.
	 */
	public final void run() {
		// Runs on the Timer's background thread, not the UI thread.
		canvas.tick();
	}
}
