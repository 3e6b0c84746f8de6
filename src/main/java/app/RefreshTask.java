/*
 * A TimerTask that calls refresh on the controller given as its second constructor argument on
 * every run.
 */
package app;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	/**
	 * Controller refreshed on every run
	 */
	private Controller controller;
	
    public RefreshTask(Controller owner, Controller controller) {
        this.controller = controller;
    }
    
    public final void run() {
        controller.refresh();
    }
   
}
