package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import app.AppConfig;

/**
 * STAND-IN for the advertising engine that the game was built with. An ad service is not
 * rebuilt here: this engine shows no ads, has no banners to focus or panels to open, and
 * takes no room on the screen. Its More Apps link is the game's own portal.
 */
public final class GameEngine {

	// The More Apps link
	public static String url = AppConfig.portalUrl;
	// Side panels: never open
	public static boolean leftPanel = false, rightPanel = false;

	public GameEngine(MIDlet midlet) {
	}

	public static void setup(int width, int height, int top, int bottom) {
	}

	// Starts the engine's update on a thread of its own
	public static void run() {
		new Thread(new SyncRunner()).start();
	}

	// Nothing to fetch
	public static void update() {
	}

	public static void setBounds(int width, int height, int top, int bottom) {
	}

	public static void setColor(int color) {
	}

	public static void setPanelColor(int color) {
	}

	// Nothing is drawn
	public static void drawFrame(int width, int height, int top, int bottom) {
	}

	public static void drawHud(Graphics g) {
	}

	public static void drawFooter(Graphics g) {
	}

	public static void drawPanels(Graphics g) {
	}

	public static void drawOverlay(Graphics g) {
	}

	// No banners: they take no room
	public static int topHeight() {
		return 0;
	}

	public static int bottomHeight() {
		return 0;
	}

	public static int getTopOffset() {
		return 0;
	}

	public static int getBottomOffset() {
		return 0;
	}

	// No banner to focus or select
	public static boolean isTopFocused() {
		return false;
	}

	public static boolean isBottomFocused() {
		return false;
	}

	public static boolean isTopSelected() {
		return false;
	}

	public static boolean isBottomSelected() {
		return false;
	}

	public static void setTopFocused(boolean focused) {
	}

	public static void setBottomFocused(boolean focused) {
	}

	public static void setTopSelected(boolean selected) {
	}

	public static void setBottomSelected(boolean selected) {
	}

	public static void onTopAction() {
	}

	public static void onBottomAction() {
	}

	public static void openLeftPanel() {
	}

	public static void openRightPanel() {
	}

	public static void requestAds() {
	}

	public static void refreshAds() {
	}

	public static void shutdown() {
	}
}
