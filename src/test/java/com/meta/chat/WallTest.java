package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.tcza.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The wall, search, greeting from the wall, a user's profile and reporting.
 */
public class WallTest extends AppTest {

	private MainActivity wall;
	private ListView list;

	/** Opens the wall and waits for its first rows. */
	private void openWall() {
		wall = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = wall.findViewById(R.id.wallList);
		waitFor(() -> list.getCount() > 0);
	}

	private UserInfo row(int position) {
		return (UserInfo) list.getItemAtPosition(position);
	}

	/** Pages of 24 users of the other sex: pulling up adds the next page, pulling down reloads the first. */
	@Test
	public void wallPages() throws Exception {
		for (int i = 0; i < 30; i++) {
			call("", "regist", "sex", "385", "age", "24");
		}
		signIn(384, 25);
		openWall();
		assertEquals(24, list.getCount());
		wall.wall.onFooterRefresh(null);
		waitFor(() -> list.getCount() == 34);
		assertEquals(34, MsApplication.getInstance().userList.size());
		for (int i = 0; i < 34; i++) {
			assertTrue(row(i).getAge() >= 20 && row(i).getAge() <= 30);
		}
		wall.wall.onHeaderRefresh(null);
		waitFor(() -> list.getCount() == 24);
	}

	/** The menu: 我关注的人 lists my follows; 想听书 and 帮助 open their screens. */
	@Test
	public void filterMenu() throws Exception {
		new UserSession(RuntimeEnvironment.getApplication()).saveUid("10002");
		openWall();
		wall.findViewById(R.id.top_right_button).performClick();
		assertTrue(wall.wall.filterMenu.isShowing());
		byText(wall.wall.filterMenu.getContentView(), "我关注的人").performClick();
		waitFor(() -> list.getCount() == 2 && row(1).getUserId().equals("10003"));
		wall.wall.onMenuSelected(3);
		assertEquals(ContentsActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
		wall.wall.onMenuSelected(4);
		assertEquals(AppConfig.serverUrl + "web/help.html", shadowOf(wall).getNextStartedActivity().getStringExtra("url"));
	}

	/** Search saves its condition; the wall then asks with sty 1 and those filters, and the form restores it; a province alone is no region. */
	@Test
	public void searchCondition() throws Exception {
		signIn(384, 25);
		openWall();
		wall.findViewById(R.id.item1).performClick();
		Intent request = shadowOf(wall).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
		((Spinner) search.findViewById(R.id.hs)).setSelection(14);
		((Spinner) search.findViewById(R.id.regPro)).setSelection(1);
		((Spinner) search.findViewById(R.id.regCity)).setSelection(1);
		search.findViewById(R.id.tv_save).performClick();
		assertEquals(163, new UserSession(search).getSearchCondition().getHeightMin());
		shadowOf(wall).receiveResult(request, 1, new Intent().putExtra("type", "search"));
		waitFor(() -> list.getCount() == 1);
		assertEquals(101, row(0).getInt("region"));
		assertTrue(row(0).getHeight() >= 163);
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		String shown = "";
		for (int id : new int[] {R.id.hs, R.id.regPro, R.id.regCity}) {
			shown += ((Spinner) again.findViewById(id)).getSelectedItem() + " ";
		}
		assertEquals("163 北京 东城区 ", shown);
		((Spinner) again.findViewById(R.id.regCity)).setSelection(0);
		again.findViewById(R.id.tv_save).performClick();
		assertEquals(-1, new UserSession(again).getSearchCondition().getRegion());
	}

	/** 在线 and 照片多 are for VIPs: others are sent to the VIP screen, a VIP returns the type. */
	@Test
	public void searchVipGate() throws Exception {
		UserInfo me = signIn(384, 25);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.tv_online).performClick();
		assertEquals(PayVipActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertFalse(search.isFinishing());
		me.setProperty("isvip", 1);
		new UserSession(search).saveUser(me);
		SearchActivity vip = Robolectric.buildActivity(SearchActivity.class).setup().get();
		vip.findViewById(R.id.tv_photomore).performClick();
		assertEquals("photomore", shadowOf(vip).getResultIntent().getStringExtra("type"));
	}

	/** A row's greeting is sent once: the icon greys, and a second tap, even on a new wall, is refused. */
	@Test
	public void greetFromTheWall() throws Exception {
		signIn(384, 25);
		openWall();
		TextView greet = list.getChildAt(0).findViewById(R.id.tv_greet);
		greet.performClick();
		assertEquals("打招呼成功", toast());
		assertEquals(Color.parseColor("#cccccc"), greet.getCurrentTextColor());
		openWall();
		list.getChildAt(0).findViewById(R.id.tv_greet).performClick();
		assertEquals("您已经打过招呼了", toast());
	}

	/** A row opens the user's profile, which greets, writes and reports. */
	@Test
	public void profileOfARow() throws Exception {
		signIn(384, 25);
		openWall();
		shadowOf(list).performItemClick(0);
		TaProfileActivity ta = next(wall);
		TextView info = ta.findViewById(R.id.ta_info);
		waitFor(() -> info.getText().toString().contains("22岁"));
		ta.findViewById(R.id.btn_greet).performClick();
		assertEquals("打招呼成功", toast());
		ta.findViewById(R.id.btn_letter).performClick();
		assertEquals("10001", shadowOf(ta).getNextStartedActivity().getStringExtra("user"));
		ta.findViewById(R.id.btn_report).performClick();
		ReportActivity report = next(ta);
		report.findViewById(R.id.btn_submit).performClick();
		settle();
		assertFalse(report.isFinishing());
		((EditText) report.findViewById(R.id.et_info)).setText("广告");
		report.findViewById(R.id.btn_submit).performClick();
		waitFor(report::isFinishing);
		assertEquals("举报成功", toast());
	}
}
