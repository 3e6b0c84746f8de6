package app;

import javax.microedition.lcdui.Graphics;

/**
 * GameState holds the level, the elapsed time and the score of the game, and
 * draws the level and the time in the game's top band.
 */
public final class GameState {

	// Current level, 1 to 10
	public static int level = 1;
	// Final score, set when level 10 is finished
	public static int score = 0;
	// Elapsed time
	public static int hours = 0, minutes = 0, seconds = 0;

	// Canvas the status is drawn on
	private GameCanvas canvas;

	public GameState(GameCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Zeroes the score and the time; the level stays as startLevel set it.
	 */
	public static void reset() {
		score = 0;
		hours = 0;
		minutes = 0;
		seconds = 0;
	}

	/**
	 * Text is centred in the band. With offsetTop 30 and a 16-pixel bold font, y is (30 - 16) / 2
	 * = 7.
	 */
	public final void draw(Graphics g) {
		// Centred in the top band, level on the left and time (h:mm:ss) on the right
		int y = (GameCanvas.offsetTop - AppConfig.boldFont.getHeight()) / 2;
		// Minutes and seconds are padded to two digits and hours are not, so 1 h 5 min 3 s draws
		// 1:05:03.
		String time = hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":"
				+ (seconds < 10 ? "0" : "") + seconds;
		g.setColor(0xFFFFFF);
		g.setFont(AppConfig.boldFont);
		g.drawString("Level " + level, 2, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(time, canvas.getWidth() - 2, y, Graphics.TOP | Graphics.RIGHT);
		// Puts the plain font back for whatever draws next on this Graphics.
		g.setFont(AppConfig.plainFont);
	}
}
