package app;

import java.util.TimerTask;

/**
 * RepaintTask is a TimerTask that periodically triggers a repaint
 * of the loading screen canvas. It is used to simulate a loading
 * animation or to keep the loading screen interactive until loading
 * is complete.
 */
final class RepaintTask extends TimerTask {

    // Reference to the LoadingCanvas whose repaint method will be called
    private LoadingCanvas canvas;

    /**
     * Constructor sets the canvas to be repainted.
     * @param canvas the LoadingCanvas to repaint periodically
     */
    public RepaintTask(LoadingCanvas canvas) {
        // The canvas is held strongly, so it stays reachable until the timer is cancelled.
        this.canvas = canvas;
    }

    /**
     * The run method is called by the timer at regular intervals.
     * It requests a repaint of the loading screen canvas.
     */
    public final void run() {
        // Runs on the Timer's background thread, not the UI thread.
        this.canvas.requestRepaint();
    }
}
