package com.meta.chat.model;

/**
 * A dictionary entry (education, income, trait, ...). Its id is its value; trait and hobby values
 * are bit flags.
 */
public class Interest {
	private final int value;
	private final String name;

	public Interest(int value, String name) {
		this.value = value;
		this.name = name;
	}

	/** The "不限" (no preference) entry. */
	public static Interest createDefault() {
		return new Interest(-1, "不限");
	}

	public int getId() {
		return value;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
