package com.meta.chat;

import com.meta.chat.dao.DictDao;

import java.util.List;

/**
 * The hobby add button of the profile form: as the trait one, over the hobby entries, the loaded
 * "hobby" and hobbyChecked.
 */
public class HobbyAddClickListener extends TraitAddClickListener {

	public HobbyAddClickListener(MyProfileEditTczaActivity activity) {
		super(activity, DictDao.HOBBY, "兴趣爱好", activity.hobbyText);
	}

	@Override
	List chosen() {
		return activity.getHobbiesByMask(activity.userInfo == null ? 0 : activity.userInfo.getInt("hobby"));
	}

	@Override
	String[] names() {
		return activity.hobbyItems;
	}

	@Override
	boolean[] checked() {
		return activity.hobbyChecked;
	}

	@Override
	void keep(String[] names, boolean[] checked) {
		activity.hobbyItems = names;
		activity.hobbyChecked = checked;
	}
}
