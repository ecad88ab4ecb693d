package com.meta.chat;

import android.content.Context;
import android.view.View;

import com.meta.chat.adapter.MeetAdapter;
import com.meta.chat.model.MeetItem;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;

import java.util.List;

/**
 * MeetActivity's rows: a request sends "joinMeet" for the meet and, once the server accepts it,
 * marks the meet requested (state 1), which selects the row's request button.
 */
public class MeetListAdapter extends MeetAdapter {

	public MeetListAdapter(Context context, List<MeetItem> meets) {
		super(context, meets);
	}

	@Override
	public void onRequestClick(View v, final MeetItem meet) {
		ApiRequest request = new ApiRequest(v.getContext(), new ResponseListener() {
			@Override
			public void onResponse(int code, Object result, String tag) {
				if (code == 1) {
					meet.setProperty("state", 1);
					notifyDataSetChanged();
				}
			}
		}, "joinMeet");
		request.addParam("id", meet.getString("id"));
		ApiClient.getInstance().send(request);
	}
}
