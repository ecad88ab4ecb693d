/*
 * Shows up to six suggested users near the caller's age in a grid and lets the user greet them
 * before moving on to MainActivity. initData reads the "age" extra, defaulting to 22, and
 * loadUsers requests a page of six users within three years either side. onResponse appends the
 * parsed users to the list behind the grid adapter. A grid tap stores the selected user and shows
 * only that cell's greet layout. The hello button greets the selection, or with nothing selected
 * loops over the first six loaded users. The jump button leaves without greeting.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.meta.chat.adapter.UserGridAdapter;
import com.meta.chat.app.MsApplication;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.meta.chat.model.UserParser;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.util.Logger;
import com.tcza.app.R;

import java.util.LinkedList;
import java.util.List;

public class HelloActivity extends BaseSimpleActivity implements OnClickListener, OnItemClickListener,
        ResponseListener {
    TextView helloButton;
    TextView jumpButton;

    GridView userGrid;

    List users;
    UserGridAdapter userAdapter;
    private String selectedUserId = "";
    private String selectedName = "";

    UserSession userStore;

    /**
     * Every reply hides the loading indicator; error codes are passed to showError first.
     */
    @Override
    public void onResponse(int responseCode, Object result, String tag) {
        if (responseCode == 1) {
            if (tag.equals("getUsers")) {
                users.addAll(UserParser.parseList(String.valueOf(result), UserInfo.getDefault()));
                userAdapter.notifyDataSetChanged();
            } else if (tag.equals("setTag")) {

            }
        } else {
            showError(responseCode);
        }
        hideLoading();
    }

    @Override
    protected boolean onBack() {
        return false;
    }

    @Override
    protected void initViews() {
        helloButton = (TextView) findViewById(R.id.tv_hello);
        jumpButton = (TextView) findViewById(R.id.tv_jump);
        helloButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        userGrid = (GridView) findViewById(R.id.user_search);
        users = new LinkedList();
        userAdapter = new UserGridAdapter(this, users);
        userGrid.setAdapter(userAdapter);
        userGrid.setOnItemClickListener(this);
        userStore = new UserSession(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_hello);
    }

    @Override
    protected void initData() {
        Intent activityIntent = getIntent();
        int userAge = activityIntent.getIntExtra("age", 22);
        Logger.d("HelloActivity", "age: " + userAge);
        loadUsers(userAge);
    }

    /**
     * When no user was tapped, each of the first six users in turn becomes the selection and is
     * greeted. The success toast and the move to MainActivity follow in both cases.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_hello) {
            if(TextUtils.isEmpty(selectedUserId)){
                for(int i=0;i<6 && i<users.size();i++){
                    UserInfo user=(UserInfo) users.get(i);
                    selectedUserId=user.getUserId();
                    selectedName=user.getNickname();
                    sendGreeting();
                }

            }else{
                sendGreeting();
            }

            showToast("打招呼成功");
            Intent activityIntent = new Intent(this, MainActivity.class);
            startActivity(activityIntent);
            finish();
        } else if (view.getId() == R.id.tv_jump) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * The pronoun depends on the current user's sex value: 384 gives "她" and any other value gives
     * "他". The greeting goes through the chat manager's sendMessage with a null final argument.
     */
    public void sendGreeting() {
        String hisHer = "";
        if(userStore.getCurrentUser().getSex()==384) {
            hisHer = "她";
        } else {
            hisHer = "他";
        }
        String sendInfo = "觉得" + hisHer + "很赞，给" + hisHer + "打了招呼";
        MsApplication.getInstance().getChatManager().sendMessage(selectedUserId, selectedName, sendInfo, null);
    }

    /**
     * The lower bound is held at 16 or above. Age 22 gives 19–25, and age 17 gives 14, raised to
     * 16, up to 20. The format template names the fields wanted for each user, with birthday given
     * as yyyy-MM-dd.
     */
    public void loadUsers(int userAge) {
        int lowerAge = (userAge - 3) >= 16 ? (userAge - 3) : 16;
        int upperAge = userAge + 3;
        showLoading();
        ApiRequest apiRequest = new ApiRequest(this, this, "getUsers");
        apiRequest.setMethod(5);
        apiRequest.addParam("pagesize", 6);
        apiRequest.addParam("age1", lowerAge);
        apiRequest.addParam("age2", upperAge);
        apiRequest.addParam(
                "format",
                "{'username':'{username}','userid':'{userid}','name':'{name}','appid':'{appid}','birthday':'{birthday t=yyyy-MM-dd}','height':'{height}','isvip':'{isvip}','prostate':'{prostate}','profile':'{profile}'}");
        ApiClient.getInstance().send(apiRequest);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 2004 = WindowManager.LayoutParams.TYPE_KEYGUARD, refused for an added window from 4.0 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.getWindow().setType(2004);
        }
    }

    /**
     * The greet layout is hidden on up to six child views before it is shown on the tapped one.
     * The tapped view is found by subtracting getFirstVisiblePosition from the adapter position,
     * because child indexes count only visible rows.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        UserInfo user = (UserInfo) users.get(position);
        selectedUserId = user.getUserId();
        selectedName = user.getNickname();
        for (int i = 0; i < 6 && i < userGrid.getChildCount(); i++) {
            View item = userGrid.getChildAt(i);
            View layout = item.findViewById(R.id.layout_greet);
            layout.setVisibility(View.GONE);
        }
        View selectedItem = userGrid.getChildAt(position - userGrid.getFirstVisiblePosition());
        View greetLayout = selectedItem.findViewById(R.id.layout_greet);
        greetLayout.setVisibility(View.VISIBLE);

    }

}
