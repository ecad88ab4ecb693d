/*
 * Report form. The user writes text and submits it in a "setMsg" request of type 0, along with the
 * name passed in the "user" extra. A reply with code 1 and body "1" shows a success toast and
 * closes the screen. Any other body with code 1 shows a failure toast.
 */
package com.meta.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.base.app.Ids;
import com.base.app.Layouts;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;

public class ReportActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    EditText contentEdit;
    Button submitButton;
    /**
     * Replaced in initViews by the "user" extra, which is null when that extra is absent.
     */
    String username = "";

    @Override
    protected boolean onBack() {
        finish();
        return false;
    }

    @Override
    protected void initViews() {
        username = getIntent().getStringExtra("user");
        setTitleText("举报TA");
        contentEdit = (EditText) findViewById(Ids.et_info);
        submitButton = (Button) findViewById(Ids.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(Layouts.activity_feedback);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResponse(int code, Object response, String tag){
        hideLoading();
        if(code==1){
            // The body must be a string holding an integer; otherwise Integer.valueOf throws
            // NumberFormatException. Replies with any code other than 1 only hide loading.
            Integer result=Integer.valueOf((String)response);
            if(result==1){
                Toast.makeText(this,"举报成功",Toast.LENGTH_SHORT).show();
                finish();
            }
            else{
                Toast.makeText(this,"举报失败",Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.btn_submit) {
                // Empty text does nothing, with no message shown. Text of only spaces is not
                // empty, so it is sent.
                if (contentEdit.getText().toString().equals(""))
                    return;
                showLoading();
                ApiRequest request = new ApiRequest(ReportActivity.this,this, "setMsg");
                request.addParam("type", 0);
                request.addParam("msg", contentEdit.getText().toString());
                request.addParam("username", username);
                ApiClient.getInstance().send(request);
        }
    }
}
