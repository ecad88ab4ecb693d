/*
 * Feeds the VIP goods to a list view, reusing row views and filling each row from the Goods at
 * that position, read by key.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meta.chat.model.Goods;
import com.tcza.app.R;

import java.util.List;

/**
 * PayVipActivity's VIP goods: each row shows the title, the price as "¥N" and the description.
 */
public class GoodsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Goods> goods;

	public GoodsAdapter(Context context, List<Goods> goods) {
		inflater = LayoutInflater.from(context);
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list itself changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// item_goods is inflated only when no recycled row is offered; a reused row is simply
		// overwritten, since all three texts are set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods, parent, false);
		}
		Goods item = goods.get(position);
		((TextView) convertView.findViewById(R.id.goods_title)).setText(item.getString("title"));
		((TextView) convertView.findViewById(R.id.goods_price)).setText("¥" + item.getString("price"));
		((TextView) convertView.findViewById(R.id.goods_des)).setText(item.getString("des"));
		return convertView;
	}
}
