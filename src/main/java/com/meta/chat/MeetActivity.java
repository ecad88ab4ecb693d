package com.meta.chat;

import android.widget.ListView;

import com.meta.chat.model.MeetItem;
import com.meta.chat.model.MeetUser;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.tcza.app.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The meet list (约会), opened from MainActivity: loads "getMeets" and shows the meets in a
 * MeetListAdapter.
 */
public class MeetActivity extends BaseActivity implements ResponseListener {
	/**
	 * One meet as the server fills it: the owner is one sub-record (an object under "user"), the
	 * joined users a list (an array under "users", each item followed by a comma, which getList
	 * skips).
	 */
	private static final String FORMAT = "{'id':'{id}','dateline':'{dateline}','subject':'{subject}',"
			+ "'time':'{time}','fee':'{fee}','plans':'{plans}','flag':'{flag}','state':'{state}',"
			+ "'user':{<user>'userid':'{userid}','username':'{username}','name':'{name}','sex':'{sex}'</user>},"
			+ "'users':[<users>{'userid':'{userid}','username':'{username}','name':'{name}','sex':'{sex}'},</users>]}";

	ListView meetList;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_meet);
	}

	@Override
	protected void initViews() {
		setTitleText("约会");
		meetList = (ListView) findViewById(R.id.meetList);
	}

	@Override
	protected void initData() {
		showLoading();
		ApiRequest request = new ApiRequest(this, this, "getMeets");
		request.addParam("pageindex", 1);
		request.addParam("pagesize", 20);
		request.addParam("format", FORMAT);
		ApiClient.getInstance().send(request);
	}

	@Override
	public void onResponse(int code, Object result, String tag) {
		hideLoading();
		if (code != 1) {
			showError(code);
			return;
		}
		List<MeetItem> meets = new ArrayList<MeetItem>();
		for (JSONObject item : MeetUser.toObjects(result)) {
			meets.add(new MeetItem(item));
		}
		meetList.setAdapter(new MeetListAdapter(this, meets));
	}
}
