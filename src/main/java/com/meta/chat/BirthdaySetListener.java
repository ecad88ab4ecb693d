package com.meta.chat;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.meta.chat.util.TimeUtils;

import java.util.GregorianCalendar;

/**
 * The birthday picker of the profile form: keeps the chosen date as the birthday and shows it as
 * yyyy年MM月dd日.
 */
public class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
	private final MyProfileEditTczaActivity activity;

	public BirthdaySetListener(MyProfileEditTczaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		activity.birthday = new GregorianCalendar(year, month, dayOfMonth).getTime();
		activity.birthdayText.setText(TimeUtils.getFormatTime(activity.birthday.getTime(), "yyyy年MM月dd日"));
	}
}
