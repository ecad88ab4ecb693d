package com.meta.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province (parent -1) or a city (parent = its province). Spinners show its name.
 */
public class Area {
	private final int id;
	private final int parentId;
	private final String name;
	private final List<Area> children = new ArrayList<Area>();

	public Area(int id, int parentId, String name) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
	}

	/** The "不限" (any) entry. */
	public static Area createDefault() {
		return new Area(-1, -1, "不限");
	}

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public List<Area> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return name;
	}
}
