package com.meta.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.meta.chat.dao.DictDao;
import com.meta.chat.model.Interest;

import java.util.List;

/**
 * The hobby add button of the profile form: a multi-choice of the hobby entries, checked from
 * the current mask (the loaded "hobby" until one is chosen). OK keeps the choice in hobbyChecked
 * and shows the chosen names.
 */
public class HobbyAddClickListener implements View.OnClickListener {
	private final MyProfileEditTczaActivity activity;

	public HobbyAddClickListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final List items = activity.dictDao.getItems(DictDao.HOBBY);
		if (activity.hobbyChecked == null) {
			List chosen = activity.getHobbiesByMask(activity.userInfo == null ? 0 : activity.userInfo.getInt("hobby"));
			activity.hobbyItems = new String[items.size()];
			activity.hobbyChecked = new boolean[items.size()];
			for (int i = 0; i < items.size(); i++) {
				activity.hobbyItems[i] = ((Interest) items.get(i)).getName();
				activity.hobbyChecked[i] = chosen.contains(items.get(i));
			}
		}
		final boolean[] checked = activity.hobbyChecked.clone();
		new AlertDialog.Builder(activity).setTitle("兴趣爱好")
				.setMultiChoiceItems(activity.hobbyItems, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.hobbyChecked = checked;
						StringBuilder names = new StringBuilder();
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								names.append(names.length() > 0 ? " " : "").append(activity.hobbyItems[i]);
							}
						}
						activity.hobbyText.setText(names.toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
