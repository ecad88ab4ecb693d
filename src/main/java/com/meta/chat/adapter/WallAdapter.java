/*
 * List adapter for the user wall: each row shows age, name, area, height, income, a VIP badge and
 * a greet icon coloured by the user's greeted flag. It owns the GreetStore, keyed by the signed-in
 * user's id. It also owns the greetRecord field that GreetClickListener reads and writes on each
 * tap. Avatars start as a rounded placeholder and load only while the parent ModifyListView is not
 * scrolling.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.chat.net.ApiClient;
import com.meta.chat.data.ImageLoader;
import com.meta.chat.db.GreetStore;
import com.meta.chat.model.GreetRecord;
import com.meta.chat.model.UserInfo;
import com.meta.chat.util.BitmapUtils;
import com.meta.chat.util.DateUtils;
import com.meta.chat.view.IconView;
import com.meta.chat.view.ModifyListView;
import com.tcza.app.R;

import java.util.List;

public class WallAdapter extends BaseAdapter {
	GreetStore greetStore;
	/**
	 * Shared by every GreetClickListener; it holds whichever record the latest tap loaded.
	 */
	GreetRecord greetRecord=null;
	private Drawable defaultAvatar ;
	private LayoutInflater inflater ;
	List items ;
	Context context;

	public WallAdapter(Context context,List items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		greetStore=new GreetStore(this.context, ApiClient.getInstance().getUserId());
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Built once and reused for every row, with a fixed 6 dp radius.
	 */
	private Drawable getDefaultAvatar(){
		if (defaultAvatar == null) {
			defaultAvatar = BitmapUtils.toRoundCorner((BitmapDrawable) context.getResources().getDrawable(R.drawable.head), DateUtils.dipToPx(6));
		}				
		return defaultAvatar;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo user = (UserInfo)items.get(position);
		final WallViewHolder holder ;
		// A new row is inflated and its views cached in a WallViewHolder tag; a recycled row
		// reuses that holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_wall_list, null);
			holder = new WallViewHolder();				
			holder.photo =  (ImageView)convertView.findViewById(R.id.photo);
			holder.ageText = (TextView)convertView.findViewById(R.id.tv_age);
			holder.vipIcon = (TextView)convertView.findViewById(R.id.vip_icon);
			holder.nameText = (TextView)convertView.findViewById(R.id.taname);
			holder.areaText = (TextView)convertView.findViewById(R.id.tv_area);
			holder.heightText = (TextView)convertView.findViewById(R.id.tv_height);
			holder.incomeText = (TextView)convertView.findViewById(R.id.tv_income);
			holder.greetIcon = (IconView)convertView.findViewById(R.id.tv_greet);
			
			convertView.setTag(holder);
		}else{
			 holder = (WallViewHolder)convertView.getTag();
		}
		
		holder.ageText.setText(user.getAge() + "岁");			
		holder.nameText.setText(user.getNickname());
		holder.areaText.setText(user.getArea());			
		holder.heightText.setText(user.getHeight() + "cm");		
		holder.incomeText.setText(user.getIncome());
		
		// #cccccc marks a greeted user and #ee4622 one not yet greeted. GreetClickListener sets
		// the same flag and grey after a tap.
		if(user.isGreeted()){
			holder.greetIcon.setTextColor(Color.parseColor("#cccccc"));
		}else{
			holder.greetIcon.setTextColor(Color.parseColor("#ee4622"));
		}
		// A new listener per bind ties the icon to this row's user, so a recycled row doesn't
		// greet the user it showed before.
		holder.greetIcon.setOnClickListener(new GreetClickListener(this, user, holder.greetIcon));
		if(user.isVip()){
			holder.vipIcon.setVisibility(View.VISIBLE);
		}else{
			holder.vipIcon.setVisibility(View.GONE);
		}
		
		holder.photo.setImageDrawable(getDefaultAvatar());
		// Loading is skipped during scrolling and for any other parent type, which leaves the
		// placeholder until the row is bound again.
		if (parent instanceof ModifyListView) {
			ModifyListView mListView=(ModifyListView) parent;
			if(!mListView.isScrolling()){
				ImageLoader.getInstance(context).display(holder.photo, user.getAvatarUrl(), 40);
			}
		}
		return convertView;
	}
	
}
