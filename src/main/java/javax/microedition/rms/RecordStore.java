/*
 * Keeps a named list of byte-array records in memory and writes the whole list back to its file
 * after each change. Each name has one shared instance, registered in a static table while it is
 * open. Opening reads or creates the file, getRecord, addRecord and setRecord work on the
 * in-memory list, and closing drops the instance once every open has been matched. A later open
 * then reads the file again.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Records kept in the file NAME.rms in the files directory of the Activity: the record count,
 * then each record as its length and its bytes. Ids start at 1; every change is written
 * through. Opening an open store again gives the same object, which stays open until it has
 * been closed as often.
 */
public class RecordStore {

	/**
	 * Open stores by name. It is guarded by its own monitor, apart from the per-store instance
	 * locks that the record methods take.
	 */
	private static final Hashtable stores = new Hashtable();

	private String name;

	private File file;

	private Vector records = new Vector();

	private int openCount;

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException {
		synchronized (stores) {
			RecordStore rs = (RecordStore) stores.get(recordStoreName);
			if (rs == null) {
				// MIDlet.DEFAULT_ACTIVITY must already be set when a name is first opened, since
				// the file lives in its files directory.
				File f = new File(MIDlet.DEFAULT_ACTIVITY.getFilesDir(), recordStoreName + ".rms");
				rs = new RecordStore(recordStoreName, f);
				if (f.exists()) {
					rs.load();
				} else if (createIfNecessary) {
					// Creating the store writes a count of zero, so the file exists for the next
					// open.
					rs.save();
				} else {
					// Thrown before the store is registered, so a failed open, like a failed load,
					// leaves nothing in the table.
					throw new RecordStoreNotFoundException(recordStoreName);
				}
				stores.put(recordStoreName, rs);
			}
			rs.openCount++;
			return rs;
		}
	}

	public synchronized int getNumRecords() {
		return records.size();
	}

	/**
	 * A copy of the record, or null when it holds no data.
	 */
	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] r = (byte[]) records.elementAt(index(recordId));
		// A record added with zero bytes reads back as null. The clone keeps callers from changing
		// the stored bytes.
		return r.length == 0 ? null : r.clone();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.addElement(copy(data, offset, numBytes));
		save();
		// Records are never removed, so ids stay dense and the new id is the new size: the third
		// record added gets id 3.
		return records.size();
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		// The copy is made before index runs, but an invalid id throws before anything in the list
		// or file changes.
		records.setElementAt(copy(newData, offset, numBytes), index(recordId));
		save();
	}

	public void closeRecordStore() {
		synchronized (stores) {
			// Two opens need two closes. Only after the last close does the next open reload from
			// the file.
			if (--openCount == 0) {
				stores.remove(name);
			}
		}
	}

	private int index(int recordId) throws InvalidRecordIDException {
		// Ids 1..size map to indexes 0..size-1: in a three-record store id 1 is index 0 and id 4
		// throws.
		if (recordId < 1 || recordId > records.size()) {
			throw new InvalidRecordIDException(name + ": " + recordId);
		}
		return recordId - 1;
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] r = new byte[numBytes];
		// Skipping arraycopy for zero bytes lets a null data array stand for an empty record.
		if (numBytes > 0) {
			System.arraycopy(data, offset, r, 0, numBytes);
		}
		return r;
	}

	private void load() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				int n = in.readInt();
				for (int i = 0; i < n; i++) {
					// Each length prefix sizes the next read. A short file makes readFully throw,
					// which is reported as a RecordStoreException.
					byte[] r = new byte[in.readInt()];
					in.readFully(r);
					records.addElement(r);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}

	private void save() throws RecordStoreException {
		try {
			// FileOutputStream truncates, so every save rewrites the full count and all records.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(records.size());
				for (int i = 0; i < records.size(); i++) {
					byte[] r = (byte[]) records.elementAt(i);
					out.writeInt(r.length);
					out.write(r);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}
}
