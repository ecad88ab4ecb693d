package com.meta.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.meta.chat.app.VoiceService;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ContentType;
import com.tcza.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ApiServer;

/**
 * Private letters in ChatActivity (opened by TaProfileActivity's 写信) and books in VoiceService.
 */
public class LettersTest extends AppTest {
	static final String PAY = "对方给你发来一封付费信件，开通服务后即可阅读。";

	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private ChatActivity open(String peer) throws Exception {
		signIn(384, 25);
		TaProfileActivity ta = Robolectric.buildActivity(TaProfileActivity.class,
				new Intent().putExtra("user", peer).putExtra("name", "TA")).setup().get();
		ta.findViewById(R.id.btn_letter).performClick();
		ChatActivity chat = next(ta);
		waitFor(() -> chat.adapter.getCount() > 1 && chat.chatList.getChildCount() > 0);
		return chat;
	}

	private static View shown(ChatActivity chat, int id) {
		for (int i = 0; i < chat.chatList.getChildCount(); i++) {
			View v = chat.chatList.getChildAt(i).findViewById(id);
			if (v.isShown()) {
				return v;
			}
		}
		return null;
	}

	private static void send(ChatActivity chat, String text) {
		ViewGroup bar = (ViewGroup) chat.sendView.getChildAt(0);
		((EditText) bar.getChildAt(1)).setText(text);
		byText(bar, "发送").performClick();
	}

	private static String started(ChatActivity chat) {
		Intent intent = shadowOf(chat).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** A time row and the received letter on the left; an empty send is refused, a sent letter shows on the right and reaches the server. */
	@Test
	public void listsAndSendsLetters() throws Exception {
		ChatActivity chat = open("10001");
		assertNotNull(shown(chat, R.id.time));
		assertNotNull(byText(shown(chat, R.id.item_chat_letter_receiver), "你好，看了你的资料，很想认识你，可以聊聊吗？"));
		send(chat, "");
		assertEquals("发送信息不能为空", toast());
		send(chat, "约吗");
		waitFor(() -> byText(shown(chat, R.id.item_chat_letter_send), "约吗") != null);
		settle();
		assertTrue(call("10001", "getMsgs", "time", "0").contains("约吗"));
	}

	/** A send the server never got shows resend; resend delivers it once the server (and the user on it) is back. */
	@Test
	public void resendsRefusedLetter() throws Exception {
		ChatActivity chat = open("10001");
		server.stop();
		send(chat, "在吗");
		waitFor(() -> shown(chat, R.id.reSend) != null);
		server = ApiServer.start(server.getPort());
		call("", "regist", "sex", "384", "age", "25");
		shown(chat, R.id.reSend).performClick();
		settle();
		assertNull(shown(chat, R.id.reSend));
		assertTrue(call("10001", "getMsgs", "time", "0").contains("在吗"));
	}

	/** A locked letter shows its warning, not its text; a tap leads to the VIP screen. */
	@Test
	public void lockedLetterLeadsToVip() throws Exception {
		ChatActivity chat = open("10003");
		assertNull(byText(chat.chatList, "我对你很有好感，这是我的微信号，加我吧。"));
		byText(chat.chatList, "开通VIP才能查看").performClick();
		assertEquals(PayVipActivity.class.getName(), started(chat));
	}

	/** A picture letter loads from the server and a tap opens it in the viewer. */
	@Test
	public void pictureOpensViewer() throws Exception {
		ChatActivity chat = open("10005");
		ImageView image = (ImageView) shown(chat, R.id.rec_img);
		waitFor(() -> image.getDrawable() != null);
		image.performClick();
		ViewPagerActivity viewer = next(chat);
		assertEquals(1, viewer.pager.getAdapter().getCount());
		assertNotNull(byText(viewer.getWindow().getDecorView(), "1/1"));
	}

	/** A voice letter's tap downloads and plays it with the animation; a second tap stops it. */
	@Test
	public void voicePlaysAndSecondTapStops() throws Exception {
		View voice = shown(open("10007"), R.id.rec_audio);
		AnimationDrawable animation = (AnimationDrawable) voice.getBackground();
		voice.performClick();
		waitFor(animation::isRunning);
		voice.performClick();
		assertFalse(animation.isRunning());
	}

	/** A QA letter's answer button sends that answer, shown with the reply tip. */
	@Test
	public void qaAnswerSendsWithTip() throws Exception {
		ChatActivity chat = open("10009");
		byText(chat.chatList, "逛街").performClick();
		waitFor(() -> byText(chat.chatList, "回答后对方会收到你的答案") != null);
		settle();
		assertTrue(call("10009", "getMsgs", "time", "0").contains("逛街"));
	}

	/** A recycled row hides a QA letter's buttons for a locked letter, and drops a sent book's tap for a plain letter. */
	@Test
	public void recycledRowsDropOldParts() throws Exception {
		ChatActivity chat = open("10009");
		int qa = 0;
		while (chat.items.get(qa).getContentType() != ContentType.QA) qa++;
		View row = chat.adapter.getView(qa, null, chat.chatList);
		chat.items.get(qa).setProperty("lock", 2);
		assertEquals(View.GONE, chat.adapter.getView(qa, row, chat.chatList).findViewById(R.id.qa_content).getVisibility());
		send(chat, "约吗");
		waitFor(() -> chat.items.get(chat.items.size() - 1).getRowType() == 1);
		ChatMessage sent = chat.items.get(chat.items.size() - 1);
		sent.setProperty("data", new JSONObject("{'utype':'sharebook'}"));
		row = chat.adapter.getView(chat.items.size() - 1, null, chat.chatList);
		sent.setProperty("data", new JSONObject("{'utype':'text'}"));
		chat.adapter.getView(chat.items.size() - 1, row, chat.chatList).findViewById(R.id.content).performClick();
		assertNull(shadowOf(chat).getNextStartedService());
	}

	/** A shared book's tap plays it in VoiceService in the background. */
	@Test
	public void sharedBookPlaysInBackground() throws Exception {
		ChatActivity chat = open("10011");
		byText(chat.chatList, "给你分享一本好书：恋爱心理学").performClick();
		Intent play = shadowOf(chat).getNextStartedService();
		assertTrue(play.getStringExtra("url").endsWith("voice/b1"));
		assertEquals("恋爱心理学", play.getStringExtra("tit"));
		assertEquals(1, play.getIntExtra("MSG", 0));
		assertEquals("进入后台播放，(停止或播放)可以在通知栏操作", toast());
	}

	/** A pay letter's tap opens the pay screen, but not once the letter is older than the limit. */
	@Test
	public void payLetterOpensPayScreenWhileYoung() throws Exception {
		ChatActivity chat = open("10001");
		byText(chat.chatList, PAY).performClick();
		assertEquals(PayVipActivity.class.getName(), started(chat));
		((ChatMessage) chat.items.get(2)).setProperty("id", System.currentTimeMillis() - 432500000L);
		chat.adapter.notifyDataSetChanged();
		settle();
		byText(chat.chatList, PAY).performClick();
		assertNull(started(chat));
	}

	/** The wall menu's 想听书 lists the books; a tap plays one in VoiceService, whose notification stops and plays it. */
	@Test
	public void booksPlayInVoiceService() throws Exception {
		signIn(384, 25);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.top_right_button).performClick();
		byText(main.wall.filterMenu.getContentView(), "想听书").performClick();
		ContentsActivity books = next(main);
		waitFor(() -> books.bookList.getChildCount() == 3);
		books.bookList.performItemClick(null, 1, 1);
		Intent play = shadowOf(books).getNextStartedService();
		assertEquals("倾听的艺术", play.getStringExtra("tit"));
		var service = Robolectric.buildService(VoiceService.class, play).create().startCommand(0, 1);
		var notes = shadowOf(books.getSystemService(NotificationManager.class));
		for (int i = 0; i < 3; i++) {
			Notification note = notes.getNotification(1);
			assertEquals(i == 1 ? "已停止" : "正在播放", note.extras.getCharSequence(Notification.EXTRA_TEXT));
			service.withIntent(shadowOf(note.actions[i % 2].actionIntent).getSavedIntent()).startCommand(0, 2);
		}
	}
}
