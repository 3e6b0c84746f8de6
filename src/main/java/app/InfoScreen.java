package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * InfoScreen keeps the best score played on this phone in a RecordStore.
 */
public final class InfoScreen {

	// Best score, as last read or kept
	public int best = 0;

	private static final String STORE = "bestscore";

	/**
	 * The owner argument is not stored; the store is read and written on its own.
	 */
	public InfoScreen(MenuCanvas owner) {
	}

	/**
	 * Reads the best score; 0 when none was kept yet.
	 */
	public final void load() {
		// Zeroed first, so a missing or unreadable record reads as 0.
		best = 0;
		byte[] data = SettingsScreen.read(STORE);
		try {
			if (data != null)
				best = new DataInputStream(new ByteArrayInputStream(data)).readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the score as the best one when it is better than the one kept.
	 */
	public final void keepBest(int score) {
		// Rereads the store so the score is compared with the kept one. An equal score is not
		// written.
		load();
		if (score <= best)
			return;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeInt(score);
			SettingsScreen.write(STORE, bytes.toByteArray());
			best = score;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
