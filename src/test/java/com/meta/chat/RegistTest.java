package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meta.chat.app.AppConfig;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.meta.chat.view.WheelView;
import com.tcza.app.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Register, log in, and greet the recommended users.
 */
public class RegistTest extends AppTest {

	@After
	public void resetLoginMode() {
		AppConfig.loginMode = "1";
	}

	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Opens the age wheel with 男, picks an age if one is given, and taps OK. */
	private static RegistActivity register(Integer wheelIndex) {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		regist.findViewById(R.id.button_male).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (wheelIndex != null) {
			((WheelView) dialog.getWindow().findViewById(R.id.wheel_view_wv)).setSeletion(wheelIndex);
			shadowOf(Looper.getMainLooper()).idle();
		}
		dialog.getWindow().findViewById(R.id.dialog_btn_ok).performClick();
		return regist;
	}

	/** 男 → wheel (26岁) → OK: uid and age saved, the user loaded, HelloActivity gets the age. */
	@Test
	public void registerAndGreetNext() {
		RegistActivity regist = register(10);
		UserSession session = new UserSession(regist);
		waitFor(() -> session.getCurrentUser().getSex() == 384);
		assertEquals(26, session.getInt("age", 0));
		Intent hello = shadowOf(regist).getNextStartedActivity();
		assertEquals(HelloActivity.class.getName(), hello.getComponent().getClassName());
		assertEquals(26, hello.getIntExtra("age", 0));
		URLSpan terms = ((Spanned) ((TextView) regist.findViewById(R.id.termsAndConditon)).getText())
				.getSpans(0, 9, URLSpan.class)[0];
		assertEquals(AppConfig.privacyUrl, terms.getURL());
	}

	/** Without loginMode "1" registration opens the wall; an age the server refuses says 注册失败！. */
	@Test
	public void registerRules() {
		AppConfig.loginMode = "0";
		RegistActivity regist = register(null);
		waitFor(() -> "注册失败！".equals(toast()));
		assertFalse(regist.isFinishing());
		RegistActivity second = register(6);
		waitFor(second::isFinishing);
		assertEquals(MainActivity.class.getName(), started(second));
	}

	/** 登录: a wrong password is refused and stays; the right one saves the uid and age and greets next. */
	@Test
	public void login() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		regist.findViewById(R.id.button_Login).performClick();
		LoginActivity login = next(regist);
		((EditText) login.findViewById(R.id.et_username)).setText("13800000002");
		((EditText) login.findViewById(R.id.et_password)).setText("54321");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.et_password)).setText("12345");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("10002", new UserSession(login).getUserId());
		assertEquals(HelloLoginActivity.class.getName(), started(login));
		ListView wall = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.wallList);
		waitFor(() -> wall.getCount() > 0);
		for (int i = 0; i < wall.getCount(); i++) {
			int age = ((UserInfo) wall.getItemAtPosition(i)).getAge();
			assertTrue(age >= 23 && age <= 33);
		}
	}

	/** The grid holds the other sex within ±3 years; a cell's hi greets that user once, by letter. */
	@Test
	public void helloGreetsTheSelectedUser() throws Exception {
		UserInfo me = signIn(384, 25);
		HelloActivity hello = Robolectric.buildActivity(HelloActivity.class, new Intent().putExtra("age", 25)).setup().get();
		GridView grid = hello.findViewById(R.id.user_search);
		waitFor(() -> grid.getChildCount() == 3);
		for (int i = 0; i < 3; i++) {
			UserInfo user = (UserInfo) grid.getItemAtPosition(i);
			assertTrue(user.getAge() >= 22 && user.getAge() <= 28);
		}
		shadowOf(grid).performItemClick(1);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.layout_greet).getVisibility());
		View hi = grid.getChildAt(1).findViewById(R.id.greet_hi);
		assertTrue(hi.isShown());
		hi.performClick();
		assertEquals("打招呼成功", toast());
		hi.performClick();
		assertEquals("您已经打过招呼了", toast());
		waitFor(() -> received("10003", me, "觉得她很赞，给她打了招呼"));
		hello.findViewById(R.id.tv_jump).performClick();
		assertEquals(MainActivity.class.getName(), started(hello));
	}

	/** 打招呼 without a choice greets every user shown, then opens the wall. */
	@Test
	public void helloGreetsAll() throws Exception {
		UserInfo me = signIn(385, 25);
		HelloActivity hello = Robolectric.buildActivity(HelloActivity.class, new Intent().putExtra("age", 25)).setup().get();
		GridView grid = hello.findViewById(R.id.user_search);
		waitFor(() -> grid.getChildCount() == 2);
		hello.findViewById(R.id.tv_hello).performClick();
		assertEquals(MainActivity.class.getName(), started(hello));
		waitFor(() -> received("10002", me, "觉得他很赞") && received("10010", me, "觉得他很赞"));
	}

	/** Two picks with name, age and height; 打招呼 greets the first and opens the wall. */
	@Test
	public void helloLogin() throws Exception {
		UserInfo me = signIn(384, 25);
		HelloLoginActivity hello = Robolectric.buildActivity(HelloLoginActivity.class).setup().get();
		waitFor(() -> ((TextView) hello.findViewById(R.id.age2)).length() > 0);
		assertEquals("小美", ((TextView) hello.findViewById(R.id.name)).getText().toString());
		assertEquals("22岁", ((TextView) hello.findViewById(R.id.age)).getText().toString());
		assertEquals("165cm", ((TextView) hello.findViewById(R.id.hei)).getText().toString());
		hello.findViewById(R.id.tv_hello).performClick();
		Intent wall = shadowOf(hello).getNextStartedActivity();
		assertEquals("WallTcza", wall.getStringExtra("tag"));
		waitFor(() -> received("10001", me, "觉得她很赞"));
	}

	/** With the picks unloaded, 打招呼 greets no one and stays. */
	@Test
	public void helloLoginUnloaded() throws Exception {
		signIn(384, 25);
		server.stop();
		HelloLoginActivity hello = Robolectric.buildActivity(HelloLoginActivity.class).setup().get();
		settle();
		hello.findViewById(R.id.tv_hello2).performClick();
		assertNull(shadowOf(hello).getNextStartedActivity());
	}

	/** Whether the server holds a letter from me to that user containing the text. */
	private boolean received(String userId, UserInfo me, String text) {
		try {
			String msgs = call(userId, "getMsgs", "time", "0");
			return msgs.contains("'from':'" + me.getUserId() + "'") && msgs.contains(text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
