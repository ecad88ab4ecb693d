/*
 * Abstract list adapter for meet entries. Each row shows the poster's avatar, time, subject, fee
 * and plans, then either a joined-users grid or a request button, depending on the meet's flag.
 * Subclasses supply onRequestClick, which RequestMeetClickListener calls only for a state-0 meet
 * once hasAvatar passes. Rows are recycled through MeetViewHolder, so each bind resets visibility
 * and listeners on both branches. Taps on grid cells come back to onItemClick.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.Drawables;
import com.base.app.Ids;
import com.base.app.Layouts;
import com.meta.chat.TaProfileActivity;
import com.meta.chat.app.AppConfig;
import com.meta.chat.data.ImageLoader;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.MeetItem;
import com.meta.chat.model.MeetUser;
import com.meta.chat.model.UserInfo;
import com.meta.chat.util.BitmapUtils;
import com.meta.chat.util.DateUtils;
import com.meta.chat.util.DialogUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class MeetAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

private Drawable defaultAvatar ;
private LayoutInflater inflater ;
/**
 * Sets the placeholder's corner radius in dp and the size passed to the image loader. It becomes
 * 40 when AppConfig.appType is "6".
 */
int avatarSize=6;
public  abstract  void onRequestClick(View v,MeetItem meet);
List items ;
Context context;
UserSession session;
public MeetAdapter(Context context,List items) {
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.items = items;
	this.context = context;
	session=new UserSession(this.context);
    if(AppConfig.appType.equals("6")){
        avatarSize=40;
    }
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
 * Builds the rounded placeholder once per adapter from avatarSize converted to pixels, then reuses
 * it for every row.
 */
private Drawable getDefaultAvatar(){
	if (defaultAvatar == null) {
		defaultAvatar = BitmapUtils.toRoundCorner((BitmapDrawable) context.getResources().getDrawable(Drawables.head), DateUtils.dipToPx(avatarSize));
	}				
	return defaultAvatar;	
}

public View getView(int position, View convertView, ViewGroup parent) {
	MeetItem meet = (MeetItem)items.get(position);
	final MeetViewHolder holder ;
	// Only a new row is inflated and has its views cached; a recycled row reuses the holder stored
	// in its tag.
	if(convertView == null){
		holder = new MeetViewHolder();
		convertView = inflater.inflate(Layouts.item_meet, null);				
		holder.avatar =  (ImageView)convertView.findViewById(Ids.head);				
		holder.timeText = (TextView) convertView.findViewById(Ids.time);
		holder.subjectText = (TextView) convertView.findViewById(Ids.tv_subject);
		holder.meetTimeText = (TextView) convertView.findViewById(Ids.tv_meet_time);
		holder.payText = (TextView) convertView.findViewById(Ids.tv_pay);
		holder.endText = (TextView) convertView.findViewById(Ids.tv_end);
		holder.requestButton = (TextView) convertView.findViewById(Ids.btn_request_meet);
		holder.userCountText = (TextView)  convertView.findViewById(Ids.tv_meetUsersCount);
		holder.meetUsersGrid=(GridView) convertView.findViewById(Ids.meetUsersList);
		holder.lockView=convertView.findViewById(Ids.Lock);
		convertView.setTag(holder);
	}else{
		holder = (MeetViewHolder) convertView.getTag();
	}
	// Listeners are replaced on each bind, so a recycled row never acts on the meet it showed
	// before.
	holder.avatar.setOnClickListener(new ProfileClickListener(this, meet));
	holder.timeText.setText(meet.getString("dateline"));
	holder.subjectText.setText(meet.getString("subject"));
	holder.meetTimeText.setText("时     间："+meet.getString("time"));
	holder.payText.setText("付     款："+meet.getString("fee"));
	holder.endText.setText("结束后："+meet.getString("plans"));
		
	holder.avatar.setImageDrawable(getDefaultAvatar());
    String name= UserInfo.getHeadUrl(meet.getUser().getString("username"));
    ImageLoader.getInstance(context).display(holder.avatar, name, avatarSize);
		
	// A flag of 0 shows the joined-users count and grid; any other value shows the request button
	// instead.
	if(meet.getInt("flag")==0){
		holder.requestButton.setVisibility(View.GONE);
		convertView.findViewById(Ids.meetUsersListbar).setVisibility(View.VISIBLE);
		convertView.findViewById(Ids.tv_meetUsersCount_bar).setVisibility(View.VISIBLE);
		holder.userCountText.setText(meet.getMeetUsers().size() + " ");
		if(meet.getMeetUsers().size()>0){
			holder.meetUsersGrid.setVisibility(View.VISIBLE);
			bindMeetUsers(convertView,parent, holder,meet);
			UserSession session=new UserSession(context);
			// For a sex value of 384, only VIP users get clickable cells. Other users see the lock
			// view, whose tap opens the VIP screen. Any other sex value gets clickable cells and
			// no lock.
			if(session.getCurrentUser().getSex()== 384){
				if(session.getCurrentUser().isVip()){
					holder.meetUsersGrid.setOnItemClickListener(this);
					holder.lockView.setVisibility(View.GONE);
				}else{
					holder.lockView.setVisibility(View.VISIBLE);
					holder.lockView.setOnClickListener(new LockClickListener(this));
				}
				
			}else{
				holder.meetUsersGrid.setOnItemClickListener(this);
				holder.lockView.setVisibility(View.GONE);
			}		
		}else{
			// With no joined users, the grid and lock are hidden, but the count bar still shows "0
			// ".
			holder.meetUsersGrid.setVisibility(View.GONE);
			holder.lockView.setVisibility(View.GONE);
		}
	}else{			    
	    convertView.findViewById(Ids.meetUsersListbar).setVisibility(View.GONE);
	    convertView.findViewById(Ids.tv_meetUsersCount_bar).setVisibility(View.GONE);
	    holder.requestButton.setVisibility(View.VISIBLE);
		// A state other than 0 shows the button as selected, and RequestMeetClickListener ignores
		// taps on it.
		if(meet.getInt("state")==0){
			holder.requestButton.setSelected(false);
		}else{
			holder.requestButton.setSelected(true);
		}
		holder.requestButton.setOnClickListener(new RequestMeetClickListener(this, meet));
	}
	return convertView;
}
	
/**
 * Returns true when the current user has an avatar. Otherwise it shows a dialog whose callback
 * opens the profile screen and returns false, so the caller skips the request.
 */
final boolean hasAvatar(){
	boolean r=true;
	if(!new UserSession(context).getCurrentUser().hasAvatar()){
		DialogUtils.showDialog(context, "为了体现您的约会诚意,请先上传头像!有头像的用户约会成功几率提升3倍",
			new ProfileRedirectCallback(this));		
		r=false;
	}
	return r;
}

/**
 * Copies the meet's users into a fresh MeetUsersAdapter and lays the grid out as one row of 52 dp
 * cells. For example, 3 users give 3 columns over 156 dp.
 */
private void bindMeetUsers(View convertView,ViewGroup parent, MeetViewHolder holder,MeetItem meet) {		
	List userList=new LinkedList();
	userList.addAll(meet.getMeetUsers());
	MeetUsersAdapter adapter=new MeetUsersAdapter(context, userList);
	holder.meetUsersGrid.setAdapter(adapter);
	holder.meetUsersGrid.setNumColumns(userList.size());
	holder.meetUsersGrid.getLayoutParams().width=DateUtils.dipToPx(userList.size() * 52);		
}

public void onItemClick(AdapterView parent, View view, int position, long id) {
	// Acts only when the event comes from the joined-users grid, whose items are MeetUser objects.
	if(parent.getId()==Ids.meetUsersList){
		MeetUser user=(MeetUser)parent.getItemAtPosition(position);
		Intent intent=new Intent(context,TaProfileActivity.class);			
		intent.putExtra("name", user.getString("name"));
		intent.putExtra("user", user.getString("username"));
		context.startActivity(intent);
	}
}

}
