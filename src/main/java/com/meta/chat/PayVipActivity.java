/*
 * Lists VIP goods and starts payment for the one tapped. initData shows loading and asks the
 * server for the goods set. onResponse parses the reply into goods and fills the list. An item tap
 * opens the pay activity with the item's price as "pay" and its id as "gid", the same extras
 * PayTypeTabActivity reads.
 */
package com.meta.chat;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.app.Ids;
import com.base.app.Layouts;
import com.base.app.Strings;
import com.meta.chat.app.MsApplication;
import com.meta.chat.adapter.GoodsAdapter;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.model.Goods;
import com.meta.chat.view.MvListView;

import java.util.List;

public class PayVipActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener{

	MvListView goodsListView;
	/**
	 * Set only in onResponse. onItemClick indexes it by position, which lines up because the
	 * adapter is built from this same list.
	 */
	List goods;
	@Override
	protected boolean onBack() {
		finish();
		return true;
	}

	@Override
	protected void initViews() {
		TextView tip=(TextView) findViewById(Ids.tip);
		String strHtmlParams=getString(Strings.pay_vip_tips);
		tip.setText(Html.fromHtml(strHtmlParams));
		goodsListView=(MvListView) findViewById(Ids.goodsList);
		goodsListView.setOnItemClickListener(this);
		setTitleText("VIP会员服务");
		setRightButton(Strings.icon_acc,this);
	}

	@Override
	protected void loadLayout() {
		setContentView(Layouts.activity_pay_vip);
	}

	@Override
	protected void initData() {
		showLoading();
		requestGoodsSet();
	}


    private void requestGoodsSet(){
        ApiRequest request=new ApiRequest(this,this,"getGoodSet");
        request.setMethod(1);
        request.addParam("type",2);
        // Template telling the server which fields to return under which keys. The reply is read
        // back with Goods.getFormat() in onResponse.
        request.addParam("format", "{'id':'{id}','price':'{price}','title':'{subject}','des':'{description}','pic':'{pic}'}");
        ApiClient.getInstance().send(request);
    }

	public void openPayActivity(Goods g){
		Intent intent = new Intent(PayVipActivity.this, MsApplication.getInstance().getPayActivity());
		intent.putExtra("pay", g.getPrice());
		intent.putExtra("gid", g.getGoodsId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Handles the right button: opens account settings and closes this screen.
		startActivity(new Intent(this, SettingsAccountActivity.class));
        finish();
	}

	@Override
	public void onResponse(int code, Object response, final String tag) {
		// Hidden for every reply, so a failed request just leaves the list empty.
		hideLoading();
        if (code == 1) {
            if (tag.equals("getGoodSet")) {
				goods= Goods.parseList(response.toString(), Goods.getFormat());

				GoodsAdapter adapter= new GoodsAdapter(this,goods);
				goodsListView.setAdapter(adapter);
            }
        }
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Goods g = (Goods) goods.get(position);
        openPayActivity(g);
    }
}
