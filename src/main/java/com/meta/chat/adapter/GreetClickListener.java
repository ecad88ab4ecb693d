/*
 * Handles a tap on a wall row's greet icon. It loads or creates the stored greet record for that
 * user, and sends a greeting chat message only while the record's state is 0. It then saves state
 * 1 and greys the icon. The record passes through the adapter's shared greetRecord field, so each
 * tap overwrites it.
 */
package com.meta.chat.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.meta.chat.net.ApiClient;
import com.meta.chat.app.MsApplication;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.GreetRecord;
import com.meta.chat.model.UserInfo;
import com.meta.chat.view.IconView;

class GreetClickListener implements View.OnClickListener {
	
	final WallAdapter adapter;
	private final UserInfo wallUser;
	private final IconView greetIcon;
	GreetClickListener(WallAdapter adapter, UserInfo wallUser, IconView greetIcon) {
		this.adapter=adapter;
		this.wallUser = wallUser;
		this.greetIcon= greetIcon;
	}

	public void onClick(View v) {
		adapter.greetRecord=adapter.greetStore.find(wallUser.getUserId());
		if(adapter.greetRecord==null){
			adapter.greetRecord=new GreetRecord(wallUser.getUserId(),ApiClient.getInstance().getUserId());
			adapter.greetStore.insert(adapter.greetRecord);
		}
		if(adapter.greetRecord.getState()==0){
			// A current-user sex value of 384 switches the pronoun in the message to 她.
			String s="他";
			if(new UserSession(adapter.context).getCurrentUser().getSex()== 384){
				s="她";
			}
			String msg="觉得"+s+"很赞，给"+s+"打了招呼";
			MsApplication.getInstance().getChatManager().sendMessage(wallUser.getUserId(),wallUser.getNickname(), msg,null);
			Toast.makeText(adapter.context, "打招呼成功", Toast.LENGTH_LONG).show();
			// Reloads from the store before setting state 1, so the update writes the stored row,
			// including one just inserted above.
			adapter.greetRecord=adapter.greetStore.find(wallUser.getUserId());
			adapter.greetRecord.setState(1);
			adapter.greetStore.update(wallUser.getUserId(),adapter.greetRecord);
		}else{
			Toast.makeText(adapter.context, "您已经打过招呼了", Toast.LENGTH_LONG).show();	
		}
		// Runs on both branches, so the icon colour and the user's greeted flag match what
		// WallAdapter.getView draws when the row is bound again.
		greetIcon.setTextColor(Color.parseColor("#cccccc"));	
		wallUser.setGreeted(true);
	}

}
