/*
 * initData shows the loading dialog and asks for the book list; onResponse hides it, turns each
 * returned object into a MeetUser kept in books, and lists their titles. Since books and titles
 * are filled in the same order, a tapped row's position picks its book, whose url and title go to
 * VoiceService.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.meta.chat.app.VoiceService;
import com.meta.chat.model.MeetUser;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.tcza.app.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书: the books from getBooks, a title a row. A tap plays the book in VoiceService in the
 * background; its notification stops and restarts it.
 */
public class ContentsActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {
	final List<MeetUser> books = new ArrayList<MeetUser>();
	ListView bookList;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_contents);
	}

	@Override
	protected void initViews() {
		setTitleText("听书");
		bookList = (ListView) findViewById(R.id.bookList);
		bookList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		showLoading();
		ApiRequest request = new ApiRequest(this, this, "getBooks");
		// Asks for each book with id, title and url fields, the keys later read back through
		// getString.
		request.addParam("format", "{'id':'{id}','title':'{title}','url':'{url}'}");
		ApiClient.getInstance().send(request);
	}

	@Override
	public void onResponse(int code, Object result, String tag) {
		hideLoading();
		// Only code 1 is success; showError turns -1 into a no-connection message and shows any
		// other code as is.
		if (code != 1) {
			showError(code);
			return;
		}
		List<String> titles = new ArrayList<String>();
		for (JSONObject item : MeetUser.toObjects(result)) {
			MeetUser book = new MeetUser(item);
			books.add(book);
			titles.add(book.getString("title"));
		}
		bookList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_book, titles));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MeetUser book = books.get(position);
		Intent intent = new Intent(this, VoiceService.class);
		intent.putExtra("url", book.getString("url"));
		intent.putExtra("tit", book.getString("title"));
		intent.putExtra("MSG", 1);
		// A started service outlives this screen, so playback goes on after it closes.
		startService(intent);
		Toast.makeText(this, "进入后台播放，(停止或播放)可以在通知栏操作", Toast.LENGTH_LONG).show();
	}
}
