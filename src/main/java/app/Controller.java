package app;

/**
 * A screen that a timer task can ask to redraw itself.
 */
interface Controller {
	/**
	 * Called from a timer task, so it may run off the UI thread.
	 */
	public void refresh();
}
