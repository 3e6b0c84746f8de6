package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * ScoreScreen is the resume menu shown by Play when a game is saved: Resume,
 * New Game or Main Menu, drawn with the owner's textMenu.
 */
public final class ScoreScreen extends Canvas {

	private MenuCanvas owner;

	public ScoreScreen(MenuCanvas owner) {
		this.owner = owner;
		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(LoadingCanvas.background, getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		// The owner has set the textMenu up with pauseMenuItems before showing this screen
		owner.textMenu.draw(g);
		// Opens the clip to the whole screen again after the menu has drawn.
		g.setClip(0, 0, getWidth(), getHeight());
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM8:
		case -1:
		case -2:
			owner.textMenu.handleKey(keyCode);
			break;
		case -5:
		case -6:
		case Canvas.KEY_NUM5:
			// The index follows pauseMenuItems: 0 Resume, 1 New Game, 2 Main Menu. Any other index
			// does nothing.
			int selected = owner.textMenu.selectedIndex;
			if (selected == 0) {
				// Resume at the saved level and time
				owner.gameScreen.startLevel(GameState.level);
				owner.gameScreen.startTimer();
				owner.loadingCanvas.midlet.showScreen(owner.gameScreen);
			} else if (selected == 1) {
				// New game, as the main menu starts it
				owner.gameScreen.startLevel(1);
				// reset runs after startLevel(1) and keeps level 1. The timer starts only after
				// it, so the clock begins at 0:00:00.
				GameState.reset();
				owner.gameScreen.startTimer();
				owner.loadingCanvas.midlet.showScreen(owner.gameScreen);
			} else if (selected == 2) {
				owner.show();
			}
			break;
		default:
			break;
		}
		repaint();
	}
}
