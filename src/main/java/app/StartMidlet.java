/*
 * Entry point of the app: the constructor shows the loading canvas, startApp builds and runs the
 * game engine, and openUrl hands addresses to the platform. showScreen swaps the current
 * Displayable for this class and for canvases that hold the midlet.
 */
package app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameEngine;

/**
 * Builds the loading screen, and with it the menu, before the engine starts, so the first screen
 * shown is the loading screen, not the game canvas.
 */
public class StartMidlet extends MIDlet {

	public Display display = null;
	private LoadingCanvas loadingCanvas = null;

	public StartMidlet() {
		display = Display.getDisplay(this);
		loadingCanvas = new LoadingCanvas(this);
		showScreen(loadingCanvas);
	}

	public void startApp() {

		try {
			System.gc();

			new GameEngine(this);
			// The engine is constructed with this midlet before setup and run. Any exception is
			// only printed, leaving the current screen in place.
			GameEngine.setup(320, 240, 2, 220);
			GameEngine.run();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final void openUrl(String url) {
		try {
			System.out.println(url);
			// A false result lets the app keep running while the request is served. A true result
			// means it must exit first, so it destroys itself.
			if (!platformRequest(url))
				return;
			destroyApp(true);
		} catch (ConnectionNotFoundException e) {
			final Alert alert = new Alert("Error Found");
			alert.setString("Please check your GPRS connection settings...");
			// All three failure types show this same alert for two seconds.
			alert.setTimeout(2000);
			showScreen(alert);
		} catch (SecurityException e) {
			final Alert alert = new Alert("Error Found");
			alert.setString("Please check your GPRS connection settings...");
			alert.setTimeout(2000);
			showScreen(alert);
		} catch (Exception e) {
			final Alert alert = new Alert("Error Found");
			alert.setString("Please check your GPRS connection settings...");
			alert.setTimeout(2000);
			showScreen(alert);
		}
	}


	public void pauseApp() {
	}


	public void destroyApp(boolean unconditional) {
		try {
			notifyDestroyed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showScreen(Displayable d) {
		display.setCurrent(d);
	}

}
