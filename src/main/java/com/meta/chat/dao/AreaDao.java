package com.meta.chat.dao;

import android.content.Context;

import com.meta.chat.model.Area;
import com.tcza.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The area table shipped in res/raw/areas.txt ("id,parent,name" per line): provinces under -1,
 * cities under their province. Id -1 is the root, whose children are the provinces.
 */
public class AreaDao {
	private static Map<Integer, Area> areas;

	public AreaDao(Context context) {
		synchronized (AreaDao.class) {
			if (areas == null) {
				areas = load(context);
			}
		}
	}

	private static Map<Integer, Area> load(Context context) {
		Map<Integer, Area> table = new LinkedHashMap<Integer, Area>();
		Area root = new Area(-1, -1, "不限");
		table.put(-1, root);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.areas), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] cols = line.split(",", 3);
				if (cols.length == 3) {
					Area area = new Area(Integer.parseInt(cols[0]), Integer.parseInt(cols[1]), cols[2]);
					table.put(area.getId(), area);
					table.get(area.getParentId()).getChildren().add(area);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("areas", e);
		}
		return table;
	}

	/** The area with that id, or null. */
	public Area getArea(int id) {
		return areas.get(id);
	}

	/** A new list of the children of parentId (-1: the provinces). */
	public List getAreas(int parentId) {
		Area parent = areas.get(parentId);
		return parent == null ? new ArrayList() : new ArrayList(parent.getChildren());
	}
}
