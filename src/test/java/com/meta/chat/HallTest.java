/*
 * Drives HallActivity as reached from MainActivity's hall tab, with helpers that open it, wait for
 * the first poll, send through its input bar and render single rows. The tests cover pull and
 * reopen behaviour, plain and top posts, polling tied to resume and pause, taps that start other
 * screens, the cost tip, and refused sends. The static AppConfig.channelId, which some tests
 * change, is put back after each one.
 */
package com.meta.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import com.meta.chat.app.*;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.tcza.app.R;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The hall, opened by the start screen's 广场. */
public class HallTest extends AppTest {

	/**
	 * tipRules and sendRules both change this static, so it is restored after every test, whether
	 * the test passes or fails.
	 */
	@After
	public void reset() {
		AppConfig.channelId = "0";
	}

	/**
	 * Builds the hall from the Intent that MainActivity actually started, so it gets the same
	 * extras as in the app.
	 */
	private ActivityController<HallActivity> open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_hall).performClick();
		return Robolectric.buildActivity(HallActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/**
	 * Signs in with the given sex code and blocks until the first poll has put four messages in
	 * the list.
	 */
	private HallActivity polled(int sex) throws Exception {
		signIn(sex, 25);
		var hall = open().get();
		waitFor(() -> hall.messages.size() == 4);
		return hall;
	}

	/**
	 * Resets the toast first so that a leftover toast cannot end the wait. Returns the toast text
	 * if there is one, otherwise the next started activity.
	 */
	private static Object send(HallActivity hall, String text) {
		ShadowToast.reset();
		// Child 0 of sendView is the input bar; its child 1 is the text box and its child 2 is the
		// send button.
		ViewGroup bar = (ViewGroup) hall.sendView.getChildAt(0);
		((EditText) bar.getChildAt(1)).setText(text);
		bar.getChildAt(2).performClick();
		waitFor(() -> toast() != null || shadowOf(hall).peekNextStartedActivity() != null);
		return toast() != null ? toast() : next(hall);
	}

	private static <T extends View> T row(HallActivity hall, int pos, int id) {
		// A null convertView makes the adapter build a fresh row, so no state from a recycled row
		// leaks in.
		return hall.messageAdapter.getView(pos, null, null).findViewById(id);
	}

	/** A pull adds no copies; reopened, it shows stored posts (newest last, names by sex) and the top post. */
	@Test
	public void showsStoredPosts() throws Exception {
		HallActivity first = polled(384);
		first.onHeaderRefresh(null);
		assertEquals(4, first.messages.size());
		first.finish();
		var hall = open().get();
		TextView text = row(hall, 2, R.id.chatcontent), name = row(hall, 0, R.id.taName);
		assertEquals(3, hall.messages.size());
		assertEquals("今天天气真好，心情也不错~", text.getText().toString());
		assertEquals(0xff999999, name.getCurrentTextColor());
		assertEquals(1, hall.dotIndicator.getChildCount());
		assertTrue(hall.guidePager.isShown());
	}

	/** A post and a top post reach the server and show in the list and pager. */
	@Test
	public void sendsPosts() throws Exception {
		UserSession session = new UserSession(MsApplication.getInstance());
		session.saveUid("10004");
		session.saveUser(new UserInfo(call("10004", "getUserInfo").substring(2)));
		var hall = open().get();
		assertEquals("已发送", send(hall, "大家好"));
		hall.findViewById(R.id.btn_msgTop).performClick();
		assertEquals("已发送", send(hall, "置顶帖"));
		waitFor(() -> hall.messages.size() == 5);
		assertEquals(2, hall.guidePager.getAdapter().getCount());
		// (?s) lets . match newlines. The match requires 大家好 to come before 置顶帖, and 'top':'1' to
		// sit inside the top post's own object, before its closing brace.
		assertTrue(call("1", "getMsgs", "time", "0").matches("(?s).*大家好.*置顶帖[^}]*'top':'1'.*"));
	}

	/** Polling runs while resumed, not paused; a pull shows older stored posts. */
	@Test
	public void pollsAndPulls() throws Exception {
		signIn(384, 25);
		for (int i = 0; i < 20; i++) {
			post();
		}
		// The hall is opened and closed once, so the second hall starts from stored posts (as
		// showsStoredPosts checks) and its pull has older ones to add.
		open().get().finish();
		var c = open();
		var hall = c.get();
		ListView list = hall.findViewById(R.id.chatList);
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		for (int a : new int[] {0, 2, 1}) {
			// Actions 0, 2 and 1 are down, move and up, at y = a*400, that is 0, 800 and 400: a
			// downward drag on the refresh view while the list sits at its top.
			hall.findViewById(R.id.freshView).dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 5, a * 400, 0));
		}
		assertEquals(23, hall.messages.size());
		post();
		waitFor(() -> hall.messages.size() == 24);
		// After pause the next post must not arrive: settle lets pending work run, and the count
		// stays at 24.
		c.pause();
		post();
		settle();
		assertEquals(24, hall.messages.size());
	}

	private void post() throws Exception {
		call("10001", "sendMsg", "target", "#0", "msg", "p");
		// Also runs delayed UI tasks, so a scheduled poll can pick up the new post.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	/** Other-sex parts and heads open profiles; cart opens recharge; back closes faces first. */
	@Test
	public void tapsAndBack() throws Exception {
		var hall = polled(384);
		TextView part = row(hall, 2, R.id.chatcontent);
		((Spanned) part.getText()).getSpans(0, 99, ClickableSpan.class)[0].onClick(part);
		assertEquals("U10003", shadowOf(hall).getNextStartedActivity().getStringExtra("user"));
		row(hall, 1, R.id.head).performClick();
		assertNull(shadowOf(hall).getNextStartedActivity());
		row(hall, 3, R.id.head).performClick();
		assertEquals("10001", shadowOf(hall).getNextStartedActivity().getStringExtra("user"));
		((ViewGroup) hall.findViewById(R.id.top_right)).getChildAt(1).performClick();
		assertTrue(next(hall) instanceof ServerTypeActivity);
		byText(hall.sendView, "表情").performClick();
		hall.onBackPressed();
		assertFalse(hall.isFinishing());
		hall.onBackPressed();
		assertTrue(next(hall) instanceof MainActivity);
	}

	/** The cost tip by sex and 置顶; channel 5 asks men for VIP. */
	@Test
	public void tipRules() throws Exception {
		// tips joins the first tip and the tip after each of two 置顶 toggles with a bar. For 384
		// that is p, then the big-horn tip, then p again, which equals p+t+p. For 385 the plain
		// tip is empty, so the empty string, a bar plus the big-horn tip, a bar, and the empty
		// string give exactly t.
		String p = "消耗1个小喇叭=15金币", t = "|消耗1个大喇叭=300金币|", v = "【发言、置顶】需开通vip会员";
		assertEquals(p + t + p, tips(384));
		assertEquals(t, tips(385));
		AppConfig.channelId = "5";
		assertEquals(v + "|" + v + "|" + v, tips(384));
		assertEquals(t, tips(385));
	}

	private String tips(int sex) throws Exception {
		signIn(sex, 25);
		var hall = open().get();
		TextView tip = hall.findViewById(R.id.moneyTips);
		String s = "" + tip.getText();
		for (int i = 0; i < 2; i++) {
			hall.findViewById(R.id.btn_msgTop).performClick();
			s += "|" + tip.getText();
		}
		return s;
	}

	/** Empty text is refused; code 2 opens recharge; channel 1 sends non-VIPs to VIP. */
	@Test
	public void sendRules() throws Exception {
		var hall = polled(385);
		assertEquals("发送信息不能为空", send(hall, ""));
		hall.findViewById(R.id.btn_msgTop).performClick();
		assertTrue(send(hall, "顶") instanceof ServerTypeActivity);
		AppConfig.channelId = "1";
		assertTrue(send(hall, "顶") instanceof PayVipActivity);
		// Neither refused send may have reached the server.
		assertFalse(call("1", "getMsgs", "time", "0").contains("顶"));
	}
}
