/*
 * Collects free-text feedback from one input and posts it through the "setMsg" API call with type
 * 1 and the current username. The submit click does the routing: text equal to
 * AppConfig.manageCode opens ManageActivity instead, and any other text goes to sendContent.
 * sendContent shows the loading indicator, and onResponse hides it again. A reply with code 1 is
 * read as an integer: 1 clears the input and thanks the user, and any other number reports
 * failure.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.base.app.Layouts;
import com.base.app.ViewIds;
import com.meta.chat.app.AppConfig;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;

public class FeedbackActivity extends BaseActivity implements OnClickListener,
        ResponseListener {
    EditText myInput;
    Button submitBtn;

    @Override
    protected boolean onBack() {
        finish();
        return false;
    }

    @Override
    protected void initViews() {
        setTitleText("留言建议");
        myInput = (EditText) findViewById(ViewIds.et_info);
        submitBtn = (Button) findViewById(ViewIds.btn_submit);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(Layouts.activity_feedback);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.back) {
            finish();
        } else if (v.getId() == ViewIds.btn_submit) {
            // The manage code is checked before anything is sent, so that exact text never reaches
            // the server.
            if (myInput.getText().toString().equals(AppConfig.manageCode)) {
                Intent manageActivity = new Intent(FeedbackActivity.this, ManageActivity.class);
                startActivity(manageActivity);
            } else {
                sendContent(myInput.getText().toString());
            }
        }
    }

    private void sendContent(String content) {
        // Only the exact empty string is rejected here; text made only of spaces is still sent.
        if (content.equals("")) {
            Toast.makeText(this, "请填写您宝贵的意见", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            ApiRequest apiRequest = new ApiRequest(this, this, "setMsg");
            apiRequest.addParam("type", 1);
            apiRequest.addParam("msg", content);
            apiRequest.addParam("username", ApiClient.getInstance()
                    .getCurrentUsername());
            ApiClient.getInstance().send(apiRequest);
        }
    }

    @Override
    public void onResponse(int responseCode, Object result, String tag) {
        hideLoading();
        // Response codes other than 1 only hide the loading indicator and show no message.
        if (responseCode == 1) {
            String r = (String) result;
            // The result is expected to be a numeric string, such as "1" on success.
            int i = Integer.valueOf(r);
            if (i == 1) {
                myInput.setText("");
                Toast.makeText(FeedbackActivity.this, "提交成功，感谢您宝贵的建议。",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
