/*
 * Service centre screen with two entries that open the message and VIP service activities named by
 * MsApplication. It records the "count3" event on load and keeps the "pay" and "gid" intent
 * extras.
 */
package com.meta.chat;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.base.app.Ids;
import com.base.app.Layouts;
import com.meta.chat.app.MsApplication;

public class ServerTypeActivity extends BaseActivity implements OnClickListener{
	
	int payAmount = -1;
	int goodsId = -1;
	
	@Override
	protected void initViews() {
		setTitleText("服务中心");
		
		findViewById(Ids.server_msg).setOnClickListener(this);
		findViewById(Ids.server_vip).setOnClickListener(this);		
		((TextView)findViewById(Ids.vipmsg)).setText(Html.fromHtml("<font color='#ff0000'>可以无限制跟对方畅聊</font><br/>以及会员其他尊贵特权"));
		((TextView)findViewById(Ids.cardmsg)).setText(Html.fromHtml("可以无限制跟对方畅聊"));
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == Ids.back)
			finish();
		else if(v.getId() == Ids.server_msg){
			this.startActivity(new Intent(this, MsApplication.getInstance().getMsgServiceActivity()));
		}else if(v.getId() == Ids.server_vip){
			this.startActivity(new Intent(this, MsApplication.getInstance().getVipServiceActivity()));
		}
	}

	@Override
	protected void loadLayout() {
		setContentView(Layouts.activity_server_type);
		
		// Missing extras leave both values at -1.
		payAmount = getIntent().getIntExtra("pay", -1);
		goodsId = getIntent().getIntExtra("gid", -1);		
	}

	@Override
	protected void initData() {
		trackEvent("count3");		
	}
	
	@Override
	protected boolean onBack() {
		// Back closes this screen.
		finish();
		return true;
	}

}
