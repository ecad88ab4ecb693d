package com.meta.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.chat.data.ImageLoader;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.UserInfo;
import com.meta.chat.view.PartClickListener;
import com.meta.chat.view.RichText;
import com.tcza.app.R;

import java.util.List;

/**
 * The pages of the hall's top messages: each page shows one message's sender name, head and
 * content. Subclasses handle taps on RichText parts through onPartClick. Pages are rebuilt on every
 * notifyDataSetChanged, since the list changes under them.
 */
public abstract class ChatRoomTopAdapter extends PagerAdapter implements PartClickListener {
	protected Context context;
	protected List items;

	public ChatRoomTopAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ChatMessage message = (ChatMessage) items.get(position);
		View page = LayoutInflater.from(context).inflate(R.layout.item_chatroom_top, container, false);
		((TextView) page.findViewById(R.id.taName)).setText(message.getNickname());
		RichText content = (RichText) page.findViewById(R.id.chatcontent);
		content.setOnPartClickListener(this);
		content.setText(message.getContent());
		ImageLoader.getInstance(context).display((ImageView) page.findViewById(R.id.head),
				UserInfo.getHeadUrl(message.getUserId()), 6);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
