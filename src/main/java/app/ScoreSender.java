package app;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * ScoreSender takes the score of a finished game: it keeps it as the phone's
 * best when better, uploads it to the score server and shows the main menu.
 */
final class ScoreSender {

	private GameCanvas canvas;

	public ScoreSender(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void sendScore(final int score) {
		// Kept on the phone before the upload, so a failed upload still keeps the best score.
		canvas.menu.infoScreen.keepBest(score);
		// MIDP networking does not run in a key or paint callback, so the upload has a thread of
		// its own.
		new Thread() {
			public void run() {
				upload(score);
			}
		}.start();
		// The finished board is cleared, so the game canvas leaves the screen
		canvas.menu.show();
	}

	private static void upload(int score) {
		HttpConnection connection = null;
		try {
			// scoreUrl must already carry a query string, because the score is appended with "&".
			connection = (HttpConnection) Connector.open(AppConfig.scoreUrl + "&score=" + score);
			// Only the response code is read; the body is not used.
			System.out.println("Score upload: " + connection.getResponseCode());
		} catch (Exception e) {
			System.out.println("Score upload failed: " + e);
		} finally {
			try {
				if (connection != null)
					connection.close();
			} catch (Exception e) {
			}
		}
	}
}
