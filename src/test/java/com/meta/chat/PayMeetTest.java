package com.meta.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.meta.chat.app.*;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.MeetItem;
import com.meta.chat.model.UserInfo;
import com.meta.chat.view.BankCardView;
import com.tcza.app.R;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** VIP goods, recharge and the service centre, each billing path unpaid; the meet list. */
public class PayMeetTest extends AppTest {
	Activity at;
	ListView list;

	private Activity open(Class<? extends Activity> from, int button) {
		Activity start = Robolectric.buildActivity(from).setup().get();
		start.findViewById(button).performClick();
		return at = next(start);
	}

	private void load(int id) {
		list = at.findViewById(id);
		waitFor(() -> list.getCount() > 2);
	}

	private View row(int i) {
		open(MainActivity.class, R.id.tab_meet);
		load(R.id.meetList);
		return list.getAdapter().getView(i, null, list);
	}

	private PayTypeTabActivity buy(int item) throws Exception {
		signIn(384, 30);
		open(MyProfileActivity.class, R.id.row_vip);
		load(R.id.goodsList);
		list.performItemClick(null, item, 0);
		return next(at);
	}

	private static PayTypeTabActivity tab() {
		return Robolectric.buildActivity(PayTypeTabActivity.class, new Intent().putExtra("pay", 30)).setup().get();
	}

	private static void fill(View v) {
		if (v instanceof EditText) {
			((EditText) v).setText("1");
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			fill(((ViewGroup) v).getChildAt(i));
		}
	}

	private static void dialog(String start) {
		waitFor(() -> ("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(start));
	}

	private static void set(UserInfo user, String key) {
		user.setProperty(key, 1);
		new UserSession(MsApplication.getInstance()).saveUser(user);
	}

	private String started(String extra) {
		waitFor(() -> shadowOf(at).peekNextStartedActivity() != null);
		Intent intent = shadowOf(at).getNextStartedActivity();
		return intent.getComponent().getClassName().substring(14) + intent.getStringExtra(extra);
	}

	/** The tip and the goods; a tap opens payment of that item, the right button the account. */
	@Test
	public void vipGoods() throws Exception {
		PayTypeTabActivity tab = buy(1);
		assertNotNull(byText(tab.findViewById(R.id.contentSpan), "充值金额：80元"));
		assertEquals(2, tab.goodsId);
		for (String text : new String[] {"开通VIP会员，无限畅聊，查看全部来信，优先推荐给异性。", "VIP会员三个月", "¥80", "三个月VIP，赠送100金币"}) {
			assertNotNull(byText(at.getWindow().getDecorView(), text));
		}
		at.findViewById(R.id.top_right_button).performClick();
		assertEquals("SettingsAccountActivitynull", started(""));
	}

	/** Payment opens on the bank-card tab; Alipay opens the unpaid order page. */
	@Test
	public void alipayOrderUnpaid() throws Exception {
		at = buy(0);
		assertTrue(at.findViewById(R.id.bankCard).isSelected());
		at.findViewById(R.id.alipay).performClick();
		assertTrue(started("url").startsWith("WebActivity" + AppConfig.serverUrl + "web/order.html?no="));
	}

	/** The service centre's two entries open the message and VIP services. */
	@Test
	public void serviceCentre() throws Exception {
		signIn(384, 30);
		for (int id : new int[] {R.id.server_msg, R.id.server_vip}) {
			open(MyProfileActivity.class, R.id.row_recharge).findViewById(id).performClick();
			assertEquals("PayVipActivitynull", started(""));
		}
	}

	/** No pay extra warns; WeChat is missing; a filled phone card submits, an empty credit card fails. */
	@Test
	public void walletAndCards() {
		Robolectric.buildActivity(PayTypeTabActivity.class).setup();
		assertEquals("充值金额错误：pay=-1", toast());
		PayTypeTabActivity tab = tab();
		ViewGroup span = tab.findViewById(R.id.contentSpan);
		tab.findViewById(R.id.weixinpay).performClick();
		waitFor(() -> "你还没有安装微信,请使用其他方式支付".equals(toast()));
		tab.findViewById(R.id.phoneCard).performClick();
		fill(span);
		byText(span, "提交").performClick();
		dialog("提交成功");
		tab.findViewById(R.id.creditCard).performClick();
		byText(span, "提交").performClick();
		dialog("提交失败");
	}

	/** A grid bank charges, back returns to the card; a yeebank bank charges at once; UnionPay cancels. */
	@Test
	public void bankCardCancelled() {
		PayTypeTabActivity tab = tab();
		ViewGroup span = tab.findViewById(R.id.contentSpan);
		tab.findViewById(R.id.bankGrid).performClick();
		byText(span, "建设银行").performClick();
		waitFor(() -> shadowOf(tab).getNextStartedActivityForResult() != null);
		tab.onBackPressed();
		assertTrue(span.getChildAt(0) instanceof BankCardView);
		new UserSession(tab).putString("yeebank", "2,1");
		tab.findViewById(R.id.bankGrid).performClick();
		waitFor(() -> shadowOf(tab).peekNextStartedActivityForResult() != null);
		Intent up = shadowOf(tab).getNextStartedActivityForResult().intent;
		Activity pay = Robolectric.buildActivity(PayActivity.class, up).create().get();
		shadowOf(tab).receiveResult(up, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		dialog("用户取消了支付");
	}

	/** The meets show; the owner's head opens the owner's profile. */
	@Test
	public void meetRows() throws Exception {
		signIn(385, 25);
		row(0).findViewById(R.id.head).performClick();
		assertNotNull(byText(at.getWindow().getDecorView(), "周末一起看电影"));
		assertEquals("TaProfileActivityU10003", started("user"));
	}

	/** Joined users in one row, 52dp each, even in a row that showed a request button; a woman taps a member to open the profile. */
	@Test
	public void meetMembers() throws Exception {
		signIn(385, 25);
		View row = row(1);
		((MeetItem) list.getAdapter().getItem(1)).setProperty("flag", 1);
		row = list.getAdapter().getView(1, row, list);
		((MeetItem) list.getAdapter().getItem(1)).setProperty("flag", 0);
		row = list.getAdapter().getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.meetUsersListbar).getVisibility());
		GridView grid = row.findViewById(R.id.meetUsersList);
		assertEquals("3 ", ((TextView) row.findViewById(R.id.tv_meetUsersCount)).getText().toString());
		assertEquals(156, grid.getLayoutParams().width);
		assertTrue(grid.performItemClick(null, 2, 2));
		assertEquals("TaProfileActivityU10011", started("user"));
	}

	/** A man sees the lock leading to VIP unless he is a VIP. */
	@Test
	public void meetLockForMen() throws Exception {
		UserInfo me = signIn(384, 30);
		View row = row(1);
		assertFalse(((GridView) row.findViewById(R.id.meetUsersList)).performItemClick(null, 0, 0));
		assertEquals(View.VISIBLE, row.findViewById(R.id.Lock).getVisibility());
		row.findViewById(R.id.Lock).performClick();
		assertEquals("PayVipActivitynull", started(""));
		set(me, "isvip");
		row = list.getAdapter().getView(1, null, list);
		assertTrue(((GridView) row.findViewById(R.id.meetUsersList)).performItemClick(null, 0, 0));
		assertEquals("TaProfileActivityU10001", started("user"));
	}

	/** A request with a head photo joins the meet, and the row shows requested. */
	@Test
	public void meetRequestJoins() throws Exception {
		set(signIn(384, 30), "prostate");
		row(2).findViewById(R.id.btn_request_meet).performClick();
		waitFor(() -> list.getAdapter().getView(2, null, list).findViewById(R.id.btn_request_meet).isSelected());
		assertTrue(row(2).findViewById(R.id.btn_request_meet).isSelected());
	}

	/** Without a head photo a request asks for one and opens my profile (MainActivity's Me for appType 6). */
	@Test
	public void meetRequestNeedsPhoto() throws Exception {
		signIn(384, 30);
		try {
			for (String type : new String[] {"0", "6"}) {
				AppConfig.appType = type;
				row(2).findViewById(R.id.btn_request_meet).performClick();
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				assertEquals(type.equals("6") ? "MainActivityMe" : "MyProfileActivitynull", started("tag"));
			}
		} finally {
			AppConfig.appType = "0";
		}
	}
}
