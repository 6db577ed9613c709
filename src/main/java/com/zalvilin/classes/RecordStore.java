package com.zalvilin.classes;

import java.util.HashMap;

/**
 * In-memory store shared through the Singleton: keeps the last object recorded under each name.
 */
public class RecordStore {

	/**
	 * A plain HashMap with no synchronization. It holds one entry per name, and a null name is
	 * allowed.
	 */
	private final HashMap<String, Object> records = new HashMap<String, Object>();

	/** Records the object under the name, replacing whatever was recorded there before. */
	public void addRecordStore(String name, Object record) {
		records.put(name, record);
	}
}
