/*
 * Persists login details, server info, the proxy choice, the last player id and two bit sets of
 * settings as one record in a device record store. saveSystem writes the fields in a fixed order,
 * and readSystem must read them back in exactly that order, so a field added to one method has to
 * be added to the other at the same position. loadRecord and saveRecord map a zero-based slot to
 * the store's one-based record ids.
 */
package com.hz.main;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.net.HttpConnector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class GameStore {
	/**
	 * Bits of flagSetting, tested with isFlagSetting and saved with the system record.
	 */
	public static final int FLAG_IS_FIRST_LOGIN = (1 << 0);
	public static final int FLAG_IS_INIT_SKILL_PLAY = (1 << 1);

	private static final String RECORD_STORE = "ucdf";
	private static final byte REC_SYSTEM = 0;

	private static int gameSetting;
	private static int flagSetting = 0;

	public static String newGameIP = "";

	/**
	 * True when any bit of flag is set.
	 */
	public static boolean isFlagSetting(int flag) {
		return (flagSetting & flag) != 0;
	}

	public static void setFlagSetting(boolean flag, int type) {
		flagSetting = Tool.setBit(flag, type, flagSetting);
	}

	public static int getGameSetting() {
		return gameSetting;
	}

	public static void setGameSetting(int setting) {
		gameSetting = setting;
	}

	public static boolean isGameSetting(int type) {
		return Tool.isBit(type, gameSetting);
	}

	public static void saveSetting() {
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return;
		}
		// Takes the player's current settings before writing; with no player, nothing is saved.
		gameSetting = myPlayer.getSetting();
		saveSystem();
	}

	public static int getLoginSetting() {
		// Collects only the bits 20 to 30 that Tool.isBit finds in gameSetting, leaving out the
		// lower bits and bit 31.
		int gameSet = 0;
		for (int i = 20; i <= 30; i++) {
			int setv = 1 << i;
			boolean tag = Tool.isBit(setv, gameSetting);
			if (!tag)
				continue;
			gameSet = gameSet | setv;
		}
		return gameSet;
	}

	public static void readSystem() {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			byte[] data = loadRecord(RECORD_STORE, REC_SYSTEM);
			// With no record the fields keep their current values; if reading fails partway, the
			// fields read before the failure keep their new values.
			if (data != null) {
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);
				GameWorld.username = dis.readUTF();
				GameWorld.isSave = dis.readBoolean();
				GameWorld.password = dis.readUTF();

				GameWorld.tempUsername = GameWorld.username;
				GameWorld.tempPassword = GameWorld.password;

				ServerInfo.loadRMS(dis);
				HttpConnector.proxy = dis.readBoolean();
				GameWorld.lastPlayerID = dis.readInt();
				gameSetting = dis.readInt();
				newGameIP = dis.readUTF();
				flagSetting = dis.readInt();
			}
		} catch (Exception e) {
		}
		Tool.safeCloseInputStream(dis);
		Tool.safeCloseInputStream(bais);
	}

	public static void saveSystem() {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeUTF(GameWorld.username.trim());
			dos.writeBoolean(GameWorld.isSave);
			// The password slot is always written, empty when the password is not to be kept, so
			// the layout stays the same for readSystem.
			if (GameWorld.isSave) {
				dos.writeUTF(GameWorld.password.trim());
			} else {
				dos.writeUTF("");
			}
			ServerInfo.saveRMS(dos);
			dos.writeBoolean(HttpConnector.proxy);
			dos.writeInt(GameWorld.lastPlayerID);
			dos.writeInt(gameSetting);
			dos.writeUTF(newGameIP);
			dos.writeInt(flagSetting);
			// An exception before this line means nothing is written.
			saveRecord(RECORD_STORE, REC_SYSTEM, baos.toByteArray());
		} catch (Exception ex) {
		}
		Tool.safeCloseOutputStream(dos);
		Tool.safeCloseOutputStream(baos);
	}

	public static byte[] loadRecord(String sRms, int id) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(sRms, true);
			int count = rs.getNumRecords();
			// Slot id maps to record id + 1 because record ids start at 1; a slot past the last
			// record yields null.
			if (count == 0 || id >= count) {
				return null;
			}
			return rs.getRecord(id + 1);
		} catch (Exception e) {
		} finally {
			safeCloseRecord(rs);
		}
		return null;
	}

	public static void saveRecord(String sRms, int id, byte[] array) {
		RecordStore recordstore = null;
		try {
			// Opens the store without creating it, so if it does not yet exist the exception is
			// swallowed and nothing is saved; loadRecord, by contrast, opens with creation
			// enabled.
			recordstore = RecordStore.openRecordStore(sRms, false);
			int j1 = recordstore.getNumRecords();
			// Missing slots are filled with empty records so the data lands at record id + 1: for
			// id 2 in an empty store, two empty records take ids 1 and 2 and the data takes id 3.
			if (j1 <= id) {
				while (j1 < id) {
					recordstore.addRecord(null, 0, 0);
					j1++;
				}
				recordstore.addRecord(array, 0, array.length);
			} else {
				recordstore.setRecord(id + 1, array, 0, array.length);
			}
		} catch (Exception e) {
		}

		safeCloseRecord(recordstore);
	}

	private final static void safeCloseRecord(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

}
