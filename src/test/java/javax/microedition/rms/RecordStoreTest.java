/*
 * Checks that a RecordStore keeps its records across close and reopen: opening a missing store
 * without create fails, ids start at 1, an empty record reads back as null, a record added from an
 * offset keeps only that slice, setRecord replaces a record, and an id never added is refused. The
 * default activity is set before any store is opened.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belteria.android.MidpTestRunner;

import javax.microedition.midlet.MIDlet;

@RunWith(MidpTestRunner.class)
public class RecordStoreTest {

	@Test
	public void recordsSurviveAReopen() throws Exception {
		MIDlet.DEFAULT_ACTIVITY = Robolectric.buildActivity(Activity.class).get();
		try {
			RecordStore.openRecordStore("ucdf", false);
			fail("a missing store opens only with create");
		} catch (RecordStoreNotFoundException e) {
		}
		RecordStore rs = RecordStore.openRecordStore("ucdf", true);
		assertEquals(0, rs.getNumRecords());
		assertEquals(1, rs.addRecord(null, 0, 0));
		// Offset 1 and length 3 store {1, 2, 3}, leaving out the leading 9.
		assertEquals(2, rs.addRecord(new byte[] { 9, 1, 2, 3 }, 1, 3));
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("ucdf", false);
		assertEquals(2, rs.getNumRecords());
		// Record 1 was added as null with length 0 and reads back as null.
		assertNull(rs.getRecord(1));
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getRecord(2));
		rs.setRecord(1, new byte[] { 7 }, 0, 1);
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("ucdf", false);
		assertArrayEquals(new byte[] { 7 }, rs.getRecord(1));
		try {
			rs.getRecord(3);
			fail("no record 3");
		} catch (InvalidRecordIDException e) {
		}
		rs.closeRecordStore();
	}
}
