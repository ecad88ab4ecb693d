package com.meta.chat;

import android.view.View;

import com.meta.chat.dao.DictDao;
import com.meta.chat.model.Interest;
import com.meta.chat.model.UserInfo;
import com.meta.chat.util.TimeUtils;
import com.meta.chat.view.CustomSpinner;

import java.util.List;

/**
 * 保存 of the profile form: sends the profile (saveUserInfo) and the partner conditions
 * (saveCondition). A value nothing was picked for is the loaded profile's; trait and hobby go as
 * masks; a 不限 condition is -1. Does nothing before the profile has loaded.
 */
public class SaveProfileListener implements View.OnClickListener {
	private final MyProfileEditTczaActivity activity;

	public SaveProfileListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyProfileEditTczaActivity a = activity;
		UserInfo user = a.userInfo;
		if (user == null) {
			return;
		}
		a.saveUserInfo(a.nameText.getText().toString(), TimeUtils.getFormatTime(a.birthday.getTime(), "yyyy-MM-dd"),
				pick(a.pendingHeight, user.getHeight()), pick(a.pendingRegion, a.regionId), pick(a.pendingNative, a.nativeId),
				pick(a.pendingMarriage, user.getMarriage()), pick(a.pendingTrade, user.getTrade()), pick(a.pendingEdu, user.getEdu()),
				pick(a.pendingIncome, user.getInt("incom")), pick(a.pendingHousing, user.getInt("hous")), pick(a.pendingCar, user.getInt("car")),
				pick(a.pendingBlood, user.getBlood()), pick(a.pendingPart, user.getPart()), pick(a.pendingLive, user.getLive()),
				mask(a.dictDao.getItems(DictDao.TRAIT), a.traitChecked, user.getInt("trait")),
				mask(a.dictDao.getItems(DictDao.HOBBY), a.hobbyChecked, user.getInt("hobby")),
				a.profileEdit.getText().toString(), a.contactEdit.getText().toString());
		a.saveCondition(number(a.age1Spinner), number(a.age2Spinner), number(a.hei1Spinner), number(a.hei2Spinner), a.taProvinceId,
				a.taNativeProvId, value(a.taMarriageSpinner), value(a.taEduSpinner), value(a.taTradeSpinner), value(a.taIncomeSpinner),
				a.taProfileEdit.getText().toString());
	}

	/** The picked value, or the loaded one when nothing was picked (-1). */
	private static int pick(int pending, int loaded) {
		return pending == -1 ? loaded : pending;
	}

	/** The sum of the checked entries' values, or the loaded mask when nothing was chosen. */
	private static int mask(List items, boolean[] checked, int loaded) {
		if (checked == null) {
			return loaded;
		}
		int mask = 0;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				mask |= ((Interest) items.get(i)).getValue();
			}
		}
		return mask;
	}

	/** The number a 不限-first spinner shows, -1 for 不限. */
	private static int number(CustomSpinner spinner) {
		String text = String.valueOf(spinner.getSelectedItem());
		return text.equals("不限") ? -1 : Integer.parseInt(text);
	}

	/** The dictionary value a 不限-first spinner shows (不限 is -1). */
	private static int value(CustomSpinner spinner) {
		return ((Interest) spinner.getSelectedItem()).getValue();
	}
}
