/*
 * Process-wide store for game progress. stats and topScores are written as 17 ints into record 1
 * of an RMS record store. Each change rewrites the whole record through save, and the store is
 * opened before and closed after every load or save, so no handle stays open between calls.
 */
package com.valroto.fishing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.GameConfig;

public final class SaveData {
	private static SaveData instance = null;
	/**
	 * [level][score][item count x4]
	 */
	private int[] stats = new int[6];
	private int[] topScores = new int[11];
	private String storeName = "";
	private RecordStore store = null;

	public static SaveData getInstance() {
		if (instance == null) {
			instance = new SaveData();
			instance.load();
		}
		return instance;
	}

	/**
	 * An empty store is seeded with the current zeroed arrays; otherwise record 1 is read back in
	 * the same order it was written. Any exception is swallowed, so fields not yet read keep their
	 * old values.
	 */
	private void load() {
		open();
		try {
			if (getStore().getNumRecords() == 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				for (int i = 0; i < stats.length; i++)
					dos.writeInt(stats[i]);
				for (int i = 0; i < topScores.length; i++)
					dos.writeInt(topScores[i]);

				byte[] data = baos.toByteArray();
				getStore().addRecord(data, 0, data.length);
				return;
			}

			byte[] data = getStore().getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			for (int i = 0; i < stats.length; i++)
				stats[i] = dis.readInt();
			for (int i = 0; i < topScores.length; i++)
				topScores[i] = dis.readInt();
		} catch (Exception e) {
		} finally {
			close();
		}
	}

	private void save() {
		open();
		try {
			int numRecords = getStore().getNumRecords();
			if (numRecords == 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				for (int i = 0; i < stats.length; i++)
					dos.writeInt(stats[i]);
				for (int i = 0; i < topScores.length; i++)
					dos.writeInt(topScores[i]);
				byte[] data = baos.toByteArray();
				getStore().addRecord(data, 0, data.length);
				return;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < stats.length; i++)
				dos.writeInt(stats[i]);
			for (int i = 0; i < topScores.length; i++)
				dos.writeInt(topScores[i]);
			byte[] data = baos.toByteArray();
			getStore().setRecord(1, data, 0, data.length);
		} catch (Exception e) {
		} finally {
			close();
		}
	}

	/**
	 * Walks up from the last slot while the score beats the slot or the slot is empty. It then
	 * zeroes level, score and all item counts, saves, and always returns false.
	 */
	public final boolean addTopScore(int score) {
		topScores[topScores.length - 1] = 0;
		for (int i = topScores.length - 1; i >= 0; i--) {
			if (score > topScores[i] || topScores[i] == 0) {
				if (i < topScores.length - 2) {
					topScores[i + 1] = topScores[i];
				}
				topScores[i] = score;
				continue;
			}
			break;
		}
		stats = new int[6];
		save();
		return false;
	}

	public final void saveProgress(int levelId, int restScore) {
		stats[0] = levelId;
		stats[1] = restScore;
		save();
	}

	public final int[] getStats() {
		return stats;
	}

	private SaveData() {
		storeName = GameConfig.getInstance().getRecordName();
		load();
	}

	private void open() {
		// Names shorter than two characters are rejected with IllegalArgumentException. If
		// openRecordStore fails, store stays null.
		if (storeName == null || storeName.length() < 2) {
			throw new IllegalArgumentException(
					"Rms 库名未设置 或者 库名长度 <2");
		}
		if (store == null) {
			try {
				store = RecordStore.openRecordStore(storeName, true);
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void close() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			// Clearing the reference makes the next getStore or open reopen the store.
			store = null;
		}
	}

	private RecordStore getStore() {
		if (store == null) {
			open();
		}
		return store;
	}

	/**
	 * itemId 0..3 maps to stats[2..5]. When the count is zero, nothing is saved and false is
	 * returned.
	 */
	public final boolean consumeBait(int itemId) {
		if (stats[itemId + 2] > 0) {
			stats[itemId + 2]--;
			save();
			return true;
		}
		return false;
	}

	/**
	 * The price is paid out of the saved score in stats[1]. For example, a cost of 50 with a score
	 * of 120 leaves 70 and adds one to the item count.
	 */
	public final boolean buyBait(int itemId) {
		if (stats[1] < LevelData.itemCosts[itemId]) {
			return false;
		}
		stats[1] -= LevelData.itemCosts[itemId];
		stats[itemId + 2]++;
		save();
		return true;
	}

	public final int[] getTopScores() {
		return topScores;
	}
}
