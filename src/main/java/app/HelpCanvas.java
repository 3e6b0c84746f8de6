/*
 * Full-screen help page that shows scrollable text above a bottom bar labelled Back. showHelp must
 * run before the first paint, because paint draws helpPage. Taps, drags and keys all feed
 * ScrollableText.scroll, and the right soft key (-7) returns to the owning menu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpCanvas extends  Canvas {

	private MenuCanvas owner;
	private ScrollableText helpPage;
	private int pointerY = 0;

	public HelpCanvas(MenuCanvas owner) {
		this.owner = owner;
		setFullScreenMode(true);
	}

	public final void showHelp(String str) {
		// A null string throws here, and an empty or one-character string gets the fallback
		// message. The height leaves one bold line free for the Back bar.
		if (str.length() > 1) {
			helpPage = new ScrollableText(str, getWidth(), getHeight()
					- MenuCanvas.boldFont.getHeight());
		} else {
			helpPage = new ScrollableText("No Help file found", getWidth(),
					getHeight() - MenuCanvas.boldFont.getHeight());
		}

	}

	public final void paint(Graphics g) {
		g.setFont(MenuCanvas.plainFont);
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		helpPage.drawText(g);
		g.setColor(0xFFFFFF);
		g.setFont(MenuCanvas.boldFont);
		g.setClip(0, 0, getWidth(), getHeight());

		g.drawString("Back", getWidth(), getHeight(), Graphics.BOTTOM
				| Graphics.RIGHT);
		
		g.setFont(MenuCanvas.plainFont);
	}
	
	protected final void pointerPressed(int x, int y) {
		pointerY = y;
		repaint();
	}

	// Taps on the bottom bar act as the left (-6) or right (-7) soft key
	protected final void pointerReleased(int x, int y) {
		// Bounds are strict: on a 240x320 screen with a 14-pixel bold font, a release at (200,
		// 310) sends -7, while x of 0 or 120 sends nothing.
		if (x > 0 && x < getWidth() / 2
				&& y > getHeight() - MenuCanvas.boldFont.getHeight()
				&& y < getHeight()) {
			keyPressed(-6);
		} else if (x > getWidth() / 2 && x < getWidth()
				&& y > getHeight() - MenuCanvas.boldFont.getHeight()
				&& y < getHeight()) {
			keyPressed(-7);
		}
		repaint();
	}

	protected final void pointerDragged(int x, int y) {
		// A downward drag passes -2 and an upward one -1, the same codes scroll gets from key
		// presses.
		if (y > pointerY) {
			helpPage.scroll(-2);

		} else if (y < pointerY) {
			helpPage.scroll(-1);
		}
		//The next move is measured from here
		pointerY = y;
		repaint();

	}

	public final void keyPressed(int keyCode) {
		helpPage.scroll(keyCode);

		// Every key, -7 included, reaches scroll first; -7 then shows the owner through the
		// midlet.
		if (keyCode == -7) {
			owner.loadingCanvas.midlet.showScreen(owner);
		}
		repaint();
	}

}
