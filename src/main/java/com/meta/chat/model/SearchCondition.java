/*
 * Reads and writes the saved filters directly in SharedPreferences under "cond_"-prefixed keys, so
 * nothing is cached in the object.
 */
package com.meta.chat.model;

import android.content.SharedPreferences;

/**
 * The saved search filters. Reads and writes go straight to the session's preferences, so every
 * holder sees the last saved values. -1 means no limit.
 */
public class SearchCondition {
	/**
	 * Filter names in the same order as update's parameters; the values array in update depends on
	 * this order.
	 */
	private static final String[] KEYS = {"region", "age1", "age2", "hei1", "hei2", "edu", "mar", "incom"};
	private final SharedPreferences prefs;

	public SearchCondition(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	private int get(String key) {
		// A key that was never saved reads as -1, the no-limit value.
		return prefs.getInt("cond_" + key, -1);
	}

	public int getRegion() {
		return get("region");
	}

	public int getAgeMin() {
		return get("age1");
	}

	public int getAgeMax() {
		return get("age2");
	}

	public int getHeightMin() {
		return get("hei1");
	}

	public int getHeightMax() {
		return get("hei2");
	}

	public int getEducation() {
		return get("edu");
	}

	public int getMarriage() {
		return get("mar");
	}

	public int getSalary() {
		return get("incom");
	}

	/**
	 * Returns true only when all eight filters are unset or -1.
	 */
	public boolean isEmpty() {
		for (String key : KEYS) {
			if (get(key) != -1) {
				return false;
			}
		}
		return true;
	}

	public void update(int region, int ageMin, int ageMax, int heightMin, int heightMax, int education,
			int marriage, int salary) {
		int[] values = {region, ageMin, ageMax, heightMin, heightMax, education, marriage, salary};
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < KEYS.length; i++) {
			editor.putInt("cond_" + KEYS[i], values[i]);
		}
		// All eight values go in one edit and are visible in memory at once, while apply writes
		// them to disk in the background.
		editor.apply();
	}
}
