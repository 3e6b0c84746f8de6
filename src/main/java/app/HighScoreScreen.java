/*
 * Shows the phone's best score and the score server's table, and lets the user mark a row or go
 * back. The table is fetched by load, which has StatusParser fill the shared titles and values
 * lists and then sets reached; paint and keyPressed both use reached to decide whether the table
 * exists. The busy flag is static and shared with StatusParser, and load must run before a paint
 * can list any rows.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * HighScoreScreen shows the best score played on this phone and the table
 * that the score server returns.
 */
public final class HighScoreScreen extends Canvas {

	// Set while a table request is being read
	public static boolean busy = false;
	// Marked row of the table
	public int selectedIndex = 0;

	/**
	 * Gives both the best score for the header and the screen that the back key returns to.
	 */
	private MenuCanvas owner;
	// Set when the last request was answered and parsed
	private boolean reached = false;

	/**
	 * Full screen mode lets the title band and the Back label use the whole display.
	 */
	public HighScoreScreen(MenuCanvas owner) {
		this.owner = owner;
		setFullScreenMode(true);
	}

	/**
	 * Gets the table from the score server and hands it to StatusParser.
	 */
	public final void load() {
		// reached is cleared first so that a failed or non-OK request leaves the screen showing
		// the unreachable message rather than an old table.
		busy = true;
		reached = false;
		HttpConnection connection = null;
		InputStream in = null;
		try {
			// Any failure to connect, read or parse lands in the catch below, with reached still
			// false.
			connection = (HttpConnection) Connector.open(AppConfig.scoreUrl);
			if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
				in = connection.openInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				int b;
				// Reads byte by byte until the end of the stream, so the whole reply is decoded as
				// UTF-8 in one piece.
				while ((b = in.read()) != -1) {
					bytes.write(b);
				}
				new StatusParser(this).parse(new String(bytes.toByteArray(), "UTF-8"));
				// StatusParser clears busy only when the table parsed
				reached = !busy;
			}
		} catch (Exception e) {
			System.out.println("Score table not loaded: " + e);
		} finally {
			// The stream is closed before its connection, and errors while closing are ignored so
			// they cannot replace the outcome of the request.
			try {
				if (in != null)
					in.close();
				if (connection != null)
					connection.close();
			} catch (Exception e) {
			}
		}
	}

	public final void paint(Graphics g) {
		// Each row, the title band and the table spacing all use the bold font's height plus 4
		// pixels, so the table starts at three row heights down.
		int lineHeight = MenuCanvas.boldFont.getHeight() + 4;
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xA00327);
		g.fillRect(0, 0, getWidth(), lineHeight);
		g.setColor(0xFFFFFF);
		g.setFont(MenuCanvas.boldFont);
		g.drawString("High Scores", getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Your best: " + owner.infoScreen.best, 2, lineHeight + 2, Graphics.TOP | Graphics.LEFT);

		g.setFont(MenuCanvas.plainFont);
		int y = lineHeight * 3;
		if (!reached) {
			g.drawString("Score server not reachable", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
		} else {
			// Stops at the shorter of the two lists, so a name without a value is not drawn.
			for (int i = 0; i < StatusParser.titles.size() && i < StatusParser.values.size(); i++) {
				if (i == selectedIndex) {
					g.setColor(0xA00327);
					g.fillRect(0, y, getWidth(), lineHeight);
				}
				g.setColor(0xFFFFFF);
				g.drawString((i + 1) + ". " + StatusParser.titles.elementAt(i), 2, y + 2, Graphics.TOP | Graphics.LEFT);
				g.drawString((String) StatusParser.values.elementAt(i), getWidth() - 2, y + 2, Graphics.TOP | Graphics.RIGHT);
				y += lineHeight;
			}
		}

		g.setColor(0xFFFFFF);
		g.setFont(MenuCanvas.boldFont);
		g.drawString("Back", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		g.setFont(MenuCanvas.plainFont);
	}

	public final void keyPressed(int keyCode) {
		// With no table, rows is 0, so rows - 1 is -1 and the down keys never move the mark; with
		// 3 rows the mark stays within 0 to 2.
		int rows = reached ? StatusParser.titles.size() : 0;
		if ((keyCode == -1 || keyCode == Canvas.KEY_NUM2) && selectedIndex > 0) {
			selectedIndex--;
		} else if ((keyCode == -2 || keyCode == Canvas.KEY_NUM8) && selectedIndex < rows - 1) {
			selectedIndex++;
		} else if (keyCode == -7) {
			owner.loadingCanvas.midlet.showScreen(owner);
		}
		repaint();
	}
}
