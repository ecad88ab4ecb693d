/*
 * Runs a multi-choice dialog over one dictionary type and keeps its names and checks in the
 * activity. The first click builds them from the loaded mask. Later clicks reuse the kept checks,
 * so a choice survives reopening the dialog. The chosen, names, checked and keep methods are the
 * only places the flow touches the activity's fields.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meta.chat.dao.DictDao;
import com.meta.chat.model.Interest;

import java.util.List;

/**
 * The trait add button of the profile form: a multi-choice of the trait entries, checked from
 * the current mask (the loaded "trait" until one is chosen). OK keeps the choice in traitChecked
 * and shows the chosen names.
 */
public class TraitAddClickListener implements View.OnClickListener {
	final MyProfileEditTczaActivity activity;
	private final int type;
	private final String title;
	private final TextView text;

	public TraitAddClickListener(MyProfileEditTczaActivity activity) {
		this(activity, DictDao.TRAIT, "性格特征", activity.traitText);
	}

	TraitAddClickListener(MyProfileEditTczaActivity activity, int type, String title, TextView text) {
		this.activity = activity;
		this.type = type;
		this.title = title;
		this.text = text;
	}

	/** The entries of the loaded mask. */
	List chosen() {
		return activity.getTraitsByMask(activity.userInfo == null ? 0 : activity.userInfo.getInt("trait"));
	}

	String[] names() {
		return activity.traitItems;
	}

	boolean[] checked() {
		return activity.traitChecked;
	}

	void keep(String[] names, boolean[] checked) {
		activity.traitItems = names;
		activity.traitChecked = checked;
	}

	@Override
	public void onClick(View v) {
		List items = activity.dictDao.getItems(type);
		// Checks are built only once. An entry is checked when chosen contains it, so a mask
		// matching two entries checks those two.
		if (checked() == null) {
			List chosen = chosen();
			String[] names = new String[items.size()];
			boolean[] checked = new boolean[items.size()];
			for (int i = 0; i < items.size(); i++) {
				names[i] = ((Interest) items.get(i)).getName();
				checked[i] = chosen.contains(items.get(i));
			}
			keep(names, checked);
		}
		// The dialog edits a copy, so Cancel leaves the kept checks as they were. Only OK stores
		// the copy.
		final boolean[] checked = checked().clone();
		new AlertDialog.Builder(activity).setTitle(title)
				.setMultiChoiceItems(names(), checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK stores the copy and writes the checked names separated by spaces. For
						// example, checks at 0 and 2 give the first and third names; with none
						// checked the text becomes empty.
						keep(names(), checked);
						StringBuilder names = new StringBuilder();
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								names.append(names.length() > 0 ? " " : "").append(names()[i]);
							}
						}
						text.setText(names.toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
