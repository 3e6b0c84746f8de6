package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * SettingsScreen keeps the saved game in a RecordStore: whether there is one,
 * its level and its time.
 */
public final class SettingsScreen {

	// Set when a saved game was loaded
	public static boolean enabled = false;

	private static final String STORE = "savedgame";

	/**
	 * The owner argument is not stored; the store is read and written on its own.
	 */
	public SettingsScreen(MenuCanvas owner) {
	}

	/**
	 * Writes the saved game, replacing the one before.
	 */
	public final void submit(boolean enabled, int level, int hours, int minutes, int seconds) {
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeBoolean(enabled);
			out.writeInt(level);
			out.writeInt(hours);
			out.writeInt(minutes);
			out.writeInt(seconds);
			byte[] data = bytes.toByteArray();

			store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	/**
	 * Reads the saved game into enabled and GameState's level and time. With no record yet
	 * enabled is false.
	 */
	public final void load() {
		enabled = false;
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				enabled = in.readBoolean();
				GameState.level = in.readInt();
				GameState.hours = in.readInt();
				GameState.minutes = in.readInt();
				GameState.seconds = in.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	static void close(RecordStore store) {
		try {
			if (store != null)
				store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
