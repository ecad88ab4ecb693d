package com.meta.chat.util;

import android.content.Context;
import android.widget.TextView;

import com.meta.chat.dao.AreaDao;
import com.meta.chat.model.Area;
import com.meta.chat.model.Interest;
import com.meta.chat.view.CustomSpinner;

/**
 * Selects spinner items by their text, their dictionary value or their area.
 */
public class SpinnerUtils {

	public static void selectByText(CustomSpinner spinner, String text) {
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			if (String.valueOf(spinner.getAdapter().getItem(i)).equals(text)) {
				spinner.setSelection(i);
				return;
			}
		}
	}

	/** Selects the dictionary item with that value. */
	public static void selectByValue(CustomSpinner spinner, int value) {
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			Object item = spinner.getAdapter().getItem(i);
			if (item instanceof Interest && ((Interest) item).getValue() == value) {
				spinner.setSelection(i);
				return;
			}
		}
	}

	public static void setOptionsText(TextView view, String text) {
		view.setText(text);
	}

	/** Selects the province of the area (a province or a city); an unknown area selects item 0. */
	public static void selectArea(Context context, CustomSpinner spinner, int areaId) {
		Area area = new AreaDao(context).getArea(areaId);
		int provinceId = area == null ? -1 : area.getParentId() > 0 ? area.getParentId() : area.getId();
		spinner.setSelection(0);
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			if (((Area) spinner.getAdapter().getItem(i)).getId() == provinceId) {
				spinner.setSelection(i);
				return;
			}
		}
	}
}
