/*
 * Recharge screen that takes an amount ("pay") and a goods id ("gid") from its launching Intent
 * and offers payment methods as tabs. switchTab either fills contentContainer with a panel (bank
 * card, bank grid, phone card, credit card) or, for Alipay and WeChat, sends a "recharge" request
 * at once. The bank card panel can also send a request, through the bankGrid click. Every reply
 * lands in onResponse, which picks a path from the reply text: a web page, the UnionPay plugin,
 * WeChat pay through WxApi, or a status dialog. The UnionPay outcome comes back later through
 * onActivityResult.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.meta.chat.data.UserSession;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.model.MeetUser;
import com.meta.chat.util.Logger;
import com.meta.chat.util.ParseUtils;
import com.meta.chat.view.BankCardView;
import com.meta.chat.view.CreditCardView;
import com.meta.chat.view.MessageDialog;
import com.meta.chat.view.PayGridView;
import com.meta.chat.view.PhoneCardView;
import com.tcza.app.R;
import com.unionpay.UPPayAssistEx;

public class PayTypeTabActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	Button bankCardButton;
	Button phoneCardButton;
	Button creditCardButton;
	Button alipayButton;
	Button weixinPayButton;
	ViewGroup contentContainer;
	/**
	 * Replaced each time the bank card tab is built. The bankGrid click reads the chosen bank and
	 * its name from it, so it must hold the panel now shown when that click arrives.
	 */
	BankCardView bankView;
	/**
	 * Read from bankView at the bankGrid click and sent as the "bank" parameter.
	 */
	String bankName;
	/**
	 * payAmount, goodsId and currentMode use -1 for "not set". currentMode holds the id of the tab
	 * or grid now shown.
	 */
	int payAmount = -1;
	int goodsId = -1;
	int currentMode = -1;

	/**
	 * Passed unchanged as the last argument of UPPayAssistEx.startPayByJAR.
	 */
	private String unionPayServerMode = "00";

	/**
	 * Back from the bank grid goes to the bank card tab instead of closing; on any other tab it
	 * finishes the activity.
	 */
	@Override
	protected boolean onBack() {
		Logger.d("PayBankActivity", "curMode=" + currentMode);
		if (currentMode == R.id.bankGrid) {
			switchTab(R.id.bankCard);
		} else {
			finish();
		}
		return true;
	}

	@Override
	protected void initViews() {

		bankCardButton = (Button) findViewById(R.id.bankCard);
		phoneCardButton = (Button) findViewById(R.id.phoneCard);
		creditCardButton = (Button) findViewById(R.id.creditCard);
		alipayButton = (Button) findViewById(R.id.alipay);
		weixinPayButton = (Button) findViewById(R.id.weixinpay);
		bankCardButton.setOnClickListener(this);
		phoneCardButton.setOnClickListener(this);
		creditCardButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		weixinPayButton.setOnClickListener(this);

		contentContainer = (ViewGroup) findViewById(R.id.contentSpan);
		// Builds the first panel with payAmount, so the extras must already have been read in
		// loadLayout for the panel to show the real amount. Because currentMode starts at -1, this
		// first call never returns early.
		switchTab(R.id.bankCard);
		setTitleText("充值中心");
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_pay_type_tab);
		// A missing extra leaves -1. For "pay" a toast reports it, but the screen still opens and
		// sends -1 in any request.
		payAmount = getIntent().getIntExtra("pay", -1);
		goodsId = getIntent().getIntExtra("gid", -1);
		if (payAmount == -1)
			Toast.makeText(this, "充值金额错误：pay=" + payAmount, Toast.LENGTH_SHORT)
					.show();
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_button:
			onBack();
			break;
		case R.id.bankCard:
			switchTab(R.id.bankCard);
			break;
		case R.id.phoneCard:
			switchTab(R.id.phoneCard);
			break;
		case R.id.alipay:
			switchTab(R.id.alipay);
			break;
		case R.id.creditCard:
			switchTab(R.id.creditCard);
			break;
		case R.id.weixinpay:
			switchTab(R.id.weixinpay);
			break;
		case R.id.bankGrid:

			// The "yeebank" session value is a comma-separated list of bank item ids. If the item
			// selected in bankView matches one, a type "6" recharge goes out with that bank's
			// name; otherwise the bank grid is shown. For example, with "yeebank" set to "3,7",
			// selected item 7 sends the request and item 5 opens the grid.
			String[] yeebankIdSet = new UserSession(this).getString("yeebank")
					.split(",");

			boolean sent = false;
			bankName = bankView.getBankName();
			if (!yeebankIdSet.equals("")) {

				for (int i = 0; i < yeebankIdSet.length; i++) {

					// Each entry is parsed with a default of -1.
					int code = ParseUtils.parseInt(yeebankIdSet[i], -1);
					if (code == bankView.getBankSelectedItem()) {
						showLoading();

						Logger.d("PayBankActivity", "bankSelectedItem:"
								+ bankView.getBankSelectedItem());
						ApiRequest request = new ApiRequest(
								PayTypeTabActivity.this,
								PayTypeTabActivity.this, "recharge");
						request.addParam("type", "6");
						request.addParam("amt", payAmount);
						request.addParam("bank", bankName);
						request.addParam("gid", goodsId);
						ApiClient.getInstance().send(request);
						sent = true;
						// Stop at the first match so only one request is sent.
						break;
					}

				}
			}
			// If the grid is already shown, switchTab returns without change.
			if (!sent)
				switchTab(R.id.bankGrid);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when mode equals currentMode, so tapping the tab already shown neither rebuilds
	 * its panel nor resends an Alipay or WeChat request. Otherwise it records the mode and clears
	 * the container first. Alipay and WeChat add no panel, so the area stays empty while their
	 * request runs; a mode id that matches no case leaves it empty too.
	 */
	public void switchTab(int mode) {
		if (currentMode != mode) {
			currentMode = mode;
			contentContainer.removeAllViews();
		} else {
			return;
		}
		switch (mode) {
		case R.id.bankCard:
			bankCardButton.setSelected(true);
			phoneCardButton.setSelected(false);
			creditCardButton.setSelected(false);
			alipayButton.setSelected(false);
			weixinPayButton.setSelected(false);
			contentContainer.addView(createBankCardView());
			break;
		case R.id.bankGrid:
			// The grid belongs to the bank card tab, so that button stays selected.
			bankCardButton.setSelected(true);
			phoneCardButton.setSelected(false);
			creditCardButton.setSelected(false);
			alipayButton.setSelected(false);
			weixinPayButton.setSelected(false);
			contentContainer.addView(createBankGridView());
			break;
		case R.id.phoneCard:
			bankCardButton.setSelected(false);
			phoneCardButton.setSelected(true);
			creditCardButton.setSelected(false);
			alipayButton.setSelected(false);
			weixinPayButton.setSelected(false);
			contentContainer.addView(createPhoneCardView());
			break;
		case R.id.creditCard:
			bankCardButton.setSelected(false);
			phoneCardButton.setSelected(false);
			creditCardButton.setSelected(true);
			alipayButton.setSelected(false);
			weixinPayButton.setSelected(false);
			contentContainer.addView(createCreditCardView());
			break;
		case R.id.alipay:
			bankCardButton.setSelected(false);
			phoneCardButton.setSelected(false);
			creditCardButton.setSelected(false);
			alipayButton.setSelected(true);
			weixinPayButton.setSelected(false);
			// Alipay has no panel: the request is sent right away with bank "alipay", and the
			// reply is handled in onResponse.
			showLoading();
			ApiRequest alipayRequest = new ApiRequest(PayTypeTabActivity.this,
					PayTypeTabActivity.this, "recharge");
			alipayRequest.addParam("type", "5");
			alipayRequest.addParam("amt", payAmount);
			alipayRequest.addParam("bank", "alipay");
			alipayRequest.addParam("gid", goodsId);
			ApiClient.getInstance().send(alipayRequest);
			break;
		case R.id.weixinpay:
			bankCardButton.setSelected(false);
			phoneCardButton.setSelected(false);
			creditCardButton.setSelected(false);
			alipayButton.setSelected(false);
			weixinPayButton.setSelected(true);
			showLoading();
			ApiRequest weixinRequest = new ApiRequest(PayTypeTabActivity.this,
					PayTypeTabActivity.this, "recharge");
			// Same flow as Alipay, with type "7" and bank "weixin".
			weixinRequest.addParam("type", "7");
			weixinRequest.addParam("amt", payAmount);
			weixinRequest.addParam("bank", "weixin");
			weixinRequest.addParam("gid", goodsId);
			ApiClient.getInstance().send(weixinRequest);
			break;
		}
	}

	@Override
	protected void onResume() {
		// Clears the loading indicator when the screen comes back to the front. This matters after
		// WeChat pay, whose branch in onResponse leaves the indicator showing when pay returns
		// anything other than -1 or 0.
		hideLoading();
		super.onResume();
	}

	private View createBankCardView() {
		// Kept in bankView and given this activity as its bank click listener.
		bankView = new BankCardView(this);
		bankView.setPay(payAmount);
		bankView.setOnClickListenerBank(this);
		return bankView;
	}

	private View createBankGridView() {
		PayGridView gridLayout = new BankGridView(this, this);
		gridLayout.setPay(payAmount);
		return gridLayout;
	}

	private View createPhoneCardView() {
		PhoneCardView phoneCard = new PhoneCardPanel(this, this);
		phoneCard.setPay(payAmount);
		return phoneCard;
	}

	private View createCreditCardView() {
		CreditCardView creditCard = new CreditCardPanel(this, this);
		creditCard.setPay(payAmount);
		return creditCard;
	}

	@Override
	public void onResponse(int code, Object response, String tag) {
		if (response.toString().contains("://")) {
			hideLoading();
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", response.toString());
			intent.putExtra("title", "充值中心");
			this.startActivity(intent);
		}

		else if (response.toString().startsWith("uppay=")) {
			hideLoading();
			// Only the text after the prefix is handed to UnionPay; for example, "uppay=123" gives
			// "123". The result returns in onActivityResult.
			UPPayAssistEx.startPayByJAR(this, com.unionpay.uppay.PayActivity.class, null,
					null, response.toString()
							.substring("uppay=".length()),
					unionPayServerMode);
			Logger.d("processData", "tn="
					+ response.toString().substring("uppay=".length()));
		} else if (response.toString().startsWith("{")) {
			// A JSON reply is read into a MeetUser and handed to WxApi.pay. A return of -1 shows
			// the not-installed toast and 0 shows a failure toast; any other value leaves the
			// loading indicator up for onResume to clear.
			MeetUser order = new MeetUser(response.toString());
			com.base.app.wxapi.WxApi wxApi= new com.base.app.wxapi.WxApi(this);
			if(wxApi.pay(order) == -1){
				hideLoading();
				showToast("你还没有安装微信,请使用其他方式支付");
				return;
			}
			if(wxApi.pay(order) == 0){
				hideLoading();
				showToast("支付失败");
				return;
			}
		} else {
			// Any other reply is a plain status. Code 1 gives a dialog whose button uses
			// ConfirmListener; other codes give a failure dialog whose button has no listener.
			hideLoading();
			MessageDialog dialog = new MessageDialog(PayTypeTabActivity.this)
					.setTitle("提示");
			if (code == 1) {
				dialog.setMessage("提交成功，充值结果请注意稍后小秘书通知。");
				dialog.setButton("确定", new ConfirmListener(this));
			} else {
				dialog.setMessage("提交失败，请检查后重试。");
				dialog.setButton("确定", null);
			}
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result data means nothing is shown. The request code is not checked, so any returned
		// result with data is read as a UnionPay outcome.
		if (data == null) {
			return;
		}

		String msg = "";

		// pay_result carries the UnionPay payment outcome
		String str = data.getExtras().getString("pay_result");
		// Matching ignores case. A value other than success, fail or cancel leaves msg empty, and
		// the dialog then shows no message text.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);

		builder.setNegativeButton("确定", new DismissListener(this));

		builder.create().show();
	}

}
