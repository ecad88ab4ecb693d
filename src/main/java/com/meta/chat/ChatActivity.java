package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.meta.chat.adapter.ChatListAdapter;
import com.meta.chat.listener.OnPushMessageListener;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ContentType;
import com.meta.chat.model.PushMessage;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.view.SendEditListener;
import com.meta.chat.view.SendView;
import com.tcza.app.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The private letters between the signed-in user and one other user (extras "user", a userid or
 * "U" + userid, and "name"), oldest first, with a time row before the first letter and before each
 * letter that comes over 5 minutes after the one before. The SendView sends text letters. The list
 * reloads from the ChatManager after each letter sent or answered and whenever it fetches messages,
 * which it does on resume and every 10 s while the screen is shown.
 */
public class ChatActivity extends BaseActivity implements SendEditListener, ResponseListener,
		OnPushMessageListener {
	private static final long TIME_GAP = 5 * 60 * 1000L;
	private static final long FETCH_DELAY = 10 * 1000L;

	String userId;
	String name;
	ListView chatList;
	SendView sendView;
	final List<ChatMessage> items = new ArrayList<ChatMessage>();
	ChatListAdapter adapter;
	final Handler handler = new Handler();
	final Runnable fetchTask = new Runnable() {
		@Override
		public void run() {
			getMessageManager().fetch();
			handler.postDelayed(this, FETCH_DELAY);
		}
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_chat);
	}

	@Override
	protected void initViews() {
		userId = getIntent().getStringExtra("user");
		// The ChatManager keeps letters under the plain userid.
		if (userId.startsWith("U")) {
			userId = userId.substring(1);
		}
		name = getIntent().getStringExtra("name");
		setTitleText("与" + name + "的信件");
		chatList = (ListView) findViewById(R.id.chatList);
		sendView = (SendView) findViewById(R.id.sendView);
		sendView.setSendEditListener(this);
		adapter = new LetterAdapter();
		chatList.setAdapter(adapter);
		getMessageManager().registerListener(this);
	}

	@Override
	protected void initData() {
		loadLetters();
	}

	/** Rebuilds the rows from the stored letters and shows the newest. */
	void loadLetters() {
		items.clear();
		long last = 0;
		for (ChatMessage letter : getMessageManager().loadLetters(userId)) {
			if (letter.getId() - last > TIME_GAP) {
				ChatMessage time = new ChatMessage(new JSONObject());
				time.setProperty("row", 3);
				time.setProperty("id", letter.getId());
				items.add(time);
			}
			last = letter.getId();
			items.add(letter);
		}
		adapter.notifyDataSetChanged();
		chatList.setSelection(items.size() - 1);
	}

	@Override
	public void onSendContent(ContentType ctype, Object content) {
		if (content.equals("")) {
			showToast("发送信息不能为空");
			return;
		}
		getMessageManager().sendMessage(userId, name, content.toString(), this);
		loadLetters();
	}

	/** A letter's reply: a refused one now shows its resend button. */
	@Override
	public void onResponse(int code, Object result, String tag) {
		loadLetters();
	}

	@Override
	public void onPushMessage(PushMessage message) {
		loadLetters();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchTask.run();
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(fetchTask);
	}

	@Override
	protected void onDestroy() {
		getMessageManager().unregisterListener(this);
		adapter.stopPlayback();
		super.onDestroy();
	}

	/**
	 * The rows: the other user's head opens their profile, resend sends a failed letter again, and
	 * a QA answer is sent as a letter whose row then shows the question's reply tip.
	 */
	class LetterAdapter extends ChatListAdapter {
		LetterAdapter() {
			super(ChatActivity.this, items, userId);
		}

		@Override
		public void onAvatarClick(View v, ChatMessage content) {
			Intent intent = new Intent(ChatActivity.this, TaProfileActivity.class);
			intent.putExtra("user", userId);
			intent.putExtra("name", name);
			startActivity(intent);
		}

		@Override
		public void onResend(ChatMessage item) {
			getMessageManager().removeMessage(item);
			getMessageManager().sendMessage(userId, name, item.getContent(), ChatActivity.this);
			loadLetters();
		}

		@Override
		public void onQaReply(ChatMessage item, Object answer) {
			ChatMessage sent = getMessageManager().sendMessage(userId, name, answer.toString(), ChatActivity.this);
			sent.setProperty("qatip", item.getQaReplyTip());
			getMessageManager().updateMessage(sent);
			loadLetters();
		}
	}
}
