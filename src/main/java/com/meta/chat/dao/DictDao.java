/*
 * Loads res/raw/dict.txt once per process into a static map from dictionary type to its Interest
 * entries, kept in file order. The first instance built does the load under a class lock, and
 * every later instance shares the same map. getItems hands out copies of a table, and getName
 * scans such a copy.
 */
package com.meta.chat.dao;

import android.content.Context;

import com.meta.chat.model.Interest;
import com.tcza.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dictionary tables shipped in res/raw/dict.txt ("type,value,name" per line).
 */
public class DictDao {
	/**
	 * The type constants match the first column of dict.txt and are the keys of tables.
	 */
	public static final int MARRIAGE = 1;
	public static final int TRADE = 2;
	public static final int EDU = 3;
	public static final int INCOME = 4;
	public static final int BLOOD = 5;
	public static final int PART = 6;
	public static final int LIVE = 7;
	public static final int TRAIT = 8;
	public static final int HOBBY = 9;

	/**
	 * Shared by all instances; it stays null until a constructor finishes load without throwing.
	 */
	private static Map<Integer, List<Interest>> tables;

	public DictDao(Context context) {
		// The class lock keeps two threads that build their first instance at the same time from
		// loading twice.
		synchronized (DictDao.class) {
			if (tables == null) {
				tables = load(context);
			}
		}
	}

	private static Map<Integer, List<Interest>> load(Context context) {
		Map<Integer, List<Interest>> map = new HashMap<Integer, List<Interest>>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.dict), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				// The limit of 3 keeps commas inside the name, so "9,4,a,b" gives type 9, value 4
				// and name "a,b". Lines with fewer than three columns are skipped.
				String[] cols = line.split(",", 3);
				if (cols.length == 3) {
					int type = Integer.parseInt(cols[0]);
					if (!map.containsKey(type)) {
						map.put(type, new ArrayList<Interest>());
					}
					map.get(type).add(new Interest(Integer.parseInt(cols[1]), cols[2]));
				}
			}
		} catch (IOException e) {
			// The exception escapes the constructor while tables stays null, so the next
			// constructor tries the load again.
			throw new IllegalStateException("dict", e);
		}
		return map;
	}

	/** A new list of the table's entries. */
	public List getItems(int type) {
		List<Interest> items = tables.get(type);
		// An unknown type gives an empty list.
		return items == null ? new ArrayList() : new ArrayList(items);
	}

	/** The name of the entry with that value, or "". */
	public String getName(int type, int value) {
		// When values repeat, the first entry in file order wins.
		for (Object item : getItems(type)) {
			if (((Interest) item).getValue() == value) {
				return ((Interest) item).getName();
			}
		}
		return "";
	}
}
