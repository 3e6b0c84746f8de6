package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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
		// The write order is the record format, which load reads back in the same order: one
		// boolean then four ints, 1 + 4 × 4 = 17 bytes.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeBoolean(enabled);
			out.writeInt(level);
			out.writeInt(hours);
			out.writeInt(minutes);
			out.writeInt(seconds);
			write(STORE, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the saved game into enabled and GameState's level and time. With no record yet
	 * enabled is false.
	 */
	public final void load() {
		// Cleared first, so with no record no earlier saved game stays flagged.
		enabled = false;
		byte[] data = read(STORE);
		if (data == null)
			return;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// A record cut short stops at the failed read, and the fields read before it stay set.
			enabled = in.readBoolean();
			GameState.level = in.readInt();
			GameState.hours = in.readInt();
			GameState.minutes = in.readInt();
			GameState.seconds = in.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the data as the one record of the named store.
	 */
	static void write(String name, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			// The store holds a single record. RecordStore IDs start at 1, so the record added
			// first is the one overwritten later.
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
	 * Reads the one record of the named store; null when there is none.
	 */
	static byte[] read(String name) {
		RecordStore store = null;
		try {
			// Opened with create true, so reading a store that does not exist creates it empty and
			// returns null.
			store = RecordStore.openRecordStore(name, true);
			return store.getNumRecords() > 0 ? store.getRecord(1) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closed on every path, because each openRecordStore must be paired with a
			// closeRecordStore.
			close(store);
		}
	}

	private static void close(RecordStore store) {
		try {
			if (store != null)
				store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
