/*
 * Grid adapter that shows one avatar cell per joined user of a meet; MeetAdapter builds a fresh
 * one for each bound row. Each cell reuses its MeetUserViewHolder, resets to the default head
 * drawable, then asks the image loader for the user's head URL with size 6.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.app.Drawables;
import com.base.app.Ids;
import com.base.app.Layouts;
import com.meta.chat.data.ImageLoader;
import com.meta.chat.model.MeetUser;
import com.meta.chat.model.UserInfo;

import java.util.List;

public class MeetUsersAdapter extends BaseAdapter{
	private LayoutInflater inflater ;
	Context context;
	List users;

	public MeetUsersAdapter(Context context,List users){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.users=users;
		this.context=context;
	}
	
	public int getCount() {
		return users.size();
	}

	public Object getItem(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold MeetUser objects; any other element type fails this cast.
		MeetUser user=(MeetUser)users.get(position);
		MeetUserViewHolder holder;
		if(convertView == null){
			holder=new MeetUserViewHolder();
			convertView =inflater.inflate(Layouts.item_meet_user, null);				
			holder.photo=(ImageView)convertView.findViewById(Ids.photo);
			convertView.setTag(holder);
        }else{
        	holder = (MeetUserViewHolder) convertView.getTag();
        }	
		// Resets before loading, so a recycled cell doesn't keep the previous user's picture.
		holder.photo.setImageResource(Drawables.head);
        String name= UserInfo.getHeadUrl(user.getString("username"));
       
        ImageLoader.getInstance(context).display(holder.photo, name, 6);
		return convertView;
	}

}
