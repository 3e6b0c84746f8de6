package app;

import java.util.TimerTask;

/**
 * AdTask ticks the main menu once a second while it is shown, so that it can
 * ask the engine for updated ads.
 */
final class AdTask extends TimerTask {

	// Menu that receives the ticks
	private MenuCanvas menu;

	public AdTask(MenuCanvas menu) {
		this.menu = menu;
	}

	/**
	 * Called on the Timer's own thread, so onTick runs there too, not on the UI thread.
	 */
	public final void run() {
		menu.onTick();
	}
}
