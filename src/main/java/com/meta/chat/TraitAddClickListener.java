package com.meta.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.meta.chat.dao.DictDao;
import com.meta.chat.model.Interest;

import java.util.List;

/**
 * The trait add button of the profile form: a multi-choice of the trait entries, checked from
 * the current mask (the loaded "trait" until one is chosen). OK keeps the choice in traitChecked
 * and shows the chosen names.
 */
public class TraitAddClickListener implements View.OnClickListener {
	private final MyProfileEditTczaActivity activity;

	public TraitAddClickListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final List items = activity.dictDao.getItems(DictDao.TRAIT);
		if (activity.traitChecked == null) {
			List chosen = activity.getTraitsByMask(activity.userInfo == null ? 0 : activity.userInfo.getInt("trait"));
			activity.traitItems = new String[items.size()];
			activity.traitChecked = new boolean[items.size()];
			for (int i = 0; i < items.size(); i++) {
				activity.traitItems[i] = ((Interest) items.get(i)).getName();
				activity.traitChecked[i] = chosen.contains(items.get(i));
			}
		}
		final boolean[] checked = activity.traitChecked.clone();
		new AlertDialog.Builder(activity).setTitle("性格特征")
				.setMultiChoiceItems(activity.traitItems, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.traitChecked = checked;
						StringBuilder names = new StringBuilder();
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								names.append(names.length() > 0 ? " " : "").append(activity.traitItems[i]);
							}
						}
						activity.traitText.setText(names.toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
