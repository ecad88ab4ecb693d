/*
 * Binds recommended users to grid cells and gives each cell a fresh GridGreetClickListener, which
 * uses this adapter's store, record and context to send greetings and remember them.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.chat.data.ImageLoader;
import com.meta.chat.db.GreetStore;
import com.meta.chat.model.GreetRecord;
import com.meta.chat.model.UserInfo;
import com.meta.chat.net.ApiClient;
import com.tcza.app.R;

import java.util.List;

/**
 * The greeting screen's grid of recommended users. Each cell's hi button greets that user once;
 * the greetings are kept in a GreetStore of the signed-in user.
 */
public class UserGridAdapter extends BaseAdapter {
	GreetStore store;
	/**
	 * A scratch slot that GridGreetClickListener overwrites on each click; it holds the record of
	 * whichever user was tapped last, not one record per cell.
	 */
	GreetRecord record;
	Context context;
	private final List users;

	public UserGridAdapter(Context context, List users) {
		this.context = context;
		this.users = users;
		store = new GreetStore(context, ApiClient.getInstance().getUserId());
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_grid, parent, false);
		}
		UserInfo user = (UserInfo) users.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(user.getNickname());
		ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
		// The placeholder head is set before loading, so a recycled cell is reset instead of
		// keeping the previous user's photo.
		photo.setImageResource(R.drawable.head);
		ImageLoader.getInstance(context).display(photo, user.getAvatarUrl(), 6);
		TextView hi = (TextView) convertView.findViewById(R.id.greet_hi);
		// A new listener is attached on every bind, replacing the one that a recycled cell carried
		// for another user.
		hi.setOnClickListener(new GridGreetClickListener(this, user, hi));
		return convertView;
	}
}
