package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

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
		best = 0;
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				best = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SettingsScreen.close(store);
		}
	}

	/**
	 * Keeps the score as the best one when it is better than the one kept.
	 */
	public final void keepBest(int score) {
		load();
		if (score <= best)
			return;
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeInt(score);
			byte[] data = bytes.toByteArray();

			store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			best = score;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SettingsScreen.close(store);
		}
	}
}
