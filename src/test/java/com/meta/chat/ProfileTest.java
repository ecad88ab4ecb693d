/*
 * Exercises the 我 tab and the screens it opens. Helpers sign in and reach MyProfileActivity, open
 * the profile editor and wait for its data, read or fill every form field, answer choice dialogs,
 * and fill the account form. editProfile saves, reloads and saves again, so each field must
 * survive two round trips through the server. Other tests stop the server to check refusal and
 * pre-load behaviour, call lookup helpers directly, and cover the account rules and feedback.
 */
package com.meta.chat;

import static android.os.Looper.getMainLooper;
import static com.tcza.app.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.View;
import android.widget.*;

import com.meta.chat.app.AppConfig;
import com.meta.chat.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.*;

/** 我: my profile, editing it, account settings, feedback. */
public class ProfileTest extends AppTest {
	/**
	 * Order matters: form reads these widgets in this order, and editProfile compares the result
	 * against one string built in the same order.
	 */
	int[] fields = {tv_uname, birthday, height, region_prov, region_city, native_prov, native_city, s_mar, s_trade, s_edu, s_incom,
			s_hous, s_car, s_blood, s_part, s_live, s_trait, s_hobby, et_profile, et_contact_info, age1, age2, hei1, hei2, ta_region_prov,
			ta_region_city, ta_native_prov, ta_native_city, ta_s_mar, ta_s_trade, ta_s_edu, ta_s_incom, et_ta_profile};

	<T extends Activity> T open(Activity a, int id) {
		a.findViewById(id).performClick();
		return next(a);
	}

	/**
	 * Signs in, then reaches MyProfileActivity through MainActivity's tab_me, as a user would.
	 */
	MyProfileActivity me() throws Exception {
		signIn(384, 30);
		return open(Robolectric.buildActivity(MainActivity.class).setup().get(), tab_me);
	}

	MyProfileEditTczaActivity edit(Activity me) {
		MyProfileEditTczaActivity e = open(me, row_profile);
		// userInfo becomes non-null once the profile has loaded. birthdayBeforeLoad skips this
		// wait, because with the server down the wait would never end.
		waitFor(() -> e.userInfo != null);
		return e;
	}

	/**
	 * With edit set, each Spinner moves to item 1 and each EditText gets 好 before it is read; the
	 * read values come back as one list string.
	 */
	String form(Activity a, boolean edit) {
		var shown = new ArrayList<>();
		for (int id : fields) {
			View v = a.findViewById(id);
			if (edit && v instanceof Spinner) ((Spinner) v).setSelection(1);
			if (edit && v instanceof EditText) ((EditText) v).setText("好");
			// Idles the main looper after each change, so any posted selection handling runs
			// before the value is read.
			shadowOf(getMainLooper()).idle();
			shown.add(v instanceof Spinner ? ((Spinner) v).getSelectedItem() : ((TextView) v).getText());
		}
		return shown.toString();
	}

	void choose(Activity a, int button, int... items) {
		a.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int i : items) shadowOf(d).clickOnItem(i);
		// Button -1 is DialogInterface.BUTTON_POSITIVE.
		d.getButton(-1).performClick();
	}

	void account(SettingsAccountActivity s, String u, String p, String q) {
		s.usernameInput.setText(u);
		s.passwordInput.setText(p);
		s.passwordConfirmInput.setText(q);
		s.okButton.performClick();
	}

	/** 我 shows my name and opens account, VIP, recharge and feedback. */
	@Test
	public void myProfile() throws Exception {
		var me = me();
		assertEquals("会员" + new UserSession(me).getUserId(), me.nameText.getText().toString());
		int[] rows = {row_account, row_vip, row_recharge, row_feedback};
		Class<?>[] to = {SettingsAccountActivity.class, PayVipActivity.class, ServerTypeActivity.class, FeedbackActivity.class};
		for (int i = 0; i < 4; i++) assertEquals(to[i], open(me, rows[i]).getClass());
	}

	/** Each field edited is saved and shown on a reload, and kept by a second save (190以上 as 191); 我, even opened anew, shows the new name. */
	@Test
	public void editProfile() throws Exception {
		MyProfileActivity me = me();
		var e = edit(me);
		e.nameText.performClick();
		var n = (UserNameEditDialog) ShadowDialog.getLatestDialog();
		n.nameEdit.setText("阿明");
		byText(n.getWindow().getDecorView(), "确定").performClick();
		e.birthdayText.performClick();
		var d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 0 is January, which shows as 1991年01月02日 on reload.
		d.updateDate(1991, 0, 2);
		d.getButton(-1).performClick();
		// Items 0 and 2 give 温柔 幽默, and hobby item 1 gives 电影, in the reloaded form.
		choose(e, s_trait_add, 0, 2);
		choose(e, s_hobby_add, 1);
		form(e, true);
		// This is set after form, which put every spinner on item 1. Item 42 shows as 190以上 and is
		// stored as 191; item 23, used later, shows as 172.
		e.heightSpinner.setSelection(42);
		shadowOf(getMainLooper()).idle();
		e.findViewById(top_right_button).performClick();
		waitFor(e::isFinishing);
		assertEquals("资料修改成功", toast());
		// Robolectric does not hand the result back by itself, so the editor's result code and
		// Intent are passed to me explicitly.
		shadowOf(me).receiveResult(e.getIntent(), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		assertEquals("阿明", me.nameText.getText().toString());
		// A newly built 我 shows the name too, so the name was stored and not only set on the open
		// screen.
		assertEquals("阿明", Robolectric.buildActivity(MyProfileActivity.class).setup().get().nameText.getText().toString());
		settle();
		var again = edit(me);
		assertEquals("[阿明, 1991年01月02日, 190以上, 上海, 徐汇区, 上海, 徐汇区, 离异, 金融, 大专, 2000-5000, 有, 有, B型, 嘴唇, 不接受, 温柔 幽默, 电影, 好, 好, 16, 16, 150, 150, 北京, 东城区, 北京, 东城区, 未婚, 计算机/互联网, 高中及以下, 2000以下, 好]",
				form(again, false));
		// A second save without changes must keep every value, which the third load checks through
		// userInfo.
		again.findViewById(top_right_button).performClick();
		waitFor(again::isFinishing);
		settle();
		var third = edit(me);
		var cond = third.userInfo;
		assertEquals("101 101 16 150 191", cond.getCondRegion() + " " + cond.getCondNative() + " " + cond.getCondAgeMax() + " "
				+ cond.getCondHeightMax() + " " + cond.getHeight());
		third.heightSpinner.setSelection(23);
		shadowOf(getMainLooper()).idle();
		third.findViewById(top_right_button).performClick();
		waitFor(third::isFinishing);
		settle();
		assertEquals("172", edit(me).heightSpinner.getSelectedItem());
	}

	/** An unanswered save says 资料修改失败 and stays. */
	@Test
	public void saveRefused() throws Exception {
		var e = edit(me());
		// Stopping the server after the load leaves the save unanswered.
		server.stop();
		e.findViewById(top_right_button).performClick();
		waitFor(() -> "资料修改失败".equals(toast()));
		assertFalse(e.isFinishing());
	}

	/** Until the profile has loaded, 生日 opens no picker. */
	@Test
	public void birthdayBeforeLoad() throws Exception {
		MyProfileActivity me = me();
		server.stop();
		// This uses open, not edit: edit waits for userInfo, which never loads while the server is
		// down.
		MyProfileEditTczaActivity e = open(me, row_profile);
		settle();
		e.birthdayText.performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}

	/** Trait/hobby masks pick the entries whose bit is set; setAreaSpinner picks a city's province, a province, the first for -1. */
	@Test
	public void lookups() throws Exception {
		var e = edit(me());
		// The masks pick entries by set bit. 5 is binary 101 (bits 0 and 2), giving [温柔, 幽默]; 0
		// gives []; 6 is 110 (bits 1 and 2), giving [电影, 音乐].
		String got = "" + e.getTraitsByMask(5) + e.getTraitsByMask(0) + e.getHobbiesByMask(6);
		// 302 selects 广东, 4 selects 浙江, and -1 falls back to the first entry, 北京.
		for (int id : new int[] {302, 4, -1}) {
			e.setAreaSpinner(e, e.regionProvSpinner, id);
			got += e.regionProvSpinner.getSelectedItem();
		}
		assertEquals("[温柔, 幽默][][电影, 音乐]广东浙江北京", got);
	}

	/** A valid account is stored, marked in the session and broadcast. */
	@Test
	public void setAccount() throws Exception {
		SettingsAccountActivity s = open(me(), row_account);
		account(s, "13912345678", "12345", "12345");
		waitFor(() -> "设置成功".equals(toast()));
		assertTrue(new UserSession(s).getCurrentUser().hasAccount());
		assertTrue(s.isFinishing());
		assertEquals("com.meta.chat.action.account_changed", shadowOf(s.getApplication()).getBroadcastIntents().get(0).getAction());
		// The new credentials must log in; a reply starting with 1 counts as success here.
		assertTrue(call("", "login", "username", "13912345678", "password", "12345").startsWith("1"));
	}

	/** checkInput: a bad phone, an empty, short or unconfirmed password each says so and stays. */
	@Test
	public void accountChecks() throws Exception {
		SettingsAccountActivity s = open(me(), row_account);
		// The array holds flat groups of four: username, password, confirmation and expected
		// toast. split keeps the empty strings between commas, so the third case submits two empty
		// passwords.
		String[] c = ("1391234567,12345,12345,账号必须为正确手机号码,23912345678,12345,12345,账号必须为正确手机号码,13912345678,,,密码不能为空,"
				+ "13912345678,1234,1234,密码为5-12位数字,13912345678,12345,12346,两次密码输入不一致").split(",");
		for (int i = 0; i < c.length; i += 4) {
			account(s, c[i], c[i + 1], c[i + 2]);
			assertEquals(c[i + 3], toast());
		}
		assertFalse(s.isFinishing());
	}

	/** A phone another user has is refused with 用户名已存在, and the screen stays. */
	@Test
	public void accountTaken() throws Exception {
		SettingsAccountActivity s = open(me(), row_account);
		account(s, "13800000001", "12345", "12345");
		waitFor(() -> "用户名已存在".equals(toast()));
		assertFalse(s.isFinishing());
	}

	/** Feedback is sent and the box cleared. */
	@Test
	public void feedback() throws Exception {
		FeedbackActivity f = open(me(), row_feedback);
		f.myInput.setText("希望多些活动");
		f.submitBtn.performClick();
		// Waits for the box to be cleared, as the sign that the submit has completed.
		waitFor(() -> f.myInput.length() == 0);
		assertEquals("提交成功，感谢您宝贵的建议。", toast());
	}

	/** Empty feedback asks for text; the built-in code qsb60416 opens the settings screen. */
	@Test
	public void feedbackEmptyAndCode() throws Exception {
		FeedbackActivity f = open(me(), row_feedback);
		f.submitBtn.performClick();
		assertEquals("请填写您宝贵的意见", toast());
		f.myInput.setText("qsb60416");
		// Submitting the code opens the settings screen, whose config text includes the current
		// server URL.
		assertTrue(((TextView) open(f, btn_submit).findViewById(config_text)).getText().toString().contains(AppConfig.serverUrl));
	}
}
