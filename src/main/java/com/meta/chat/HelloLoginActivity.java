/*
 * Presents two recommended users side by side, sends a greeting to whichever one is picked, and
 * then opens MainActivity with the tag extra "WallTcza". initData reads the "age" extra,
 * defaulting to 22, and loadUsers requests a page of two users. onResponse appends them to the
 * users list and binds the name, age, height and avatar for entries 0 and 1. onClick does nothing
 * until that list holds at least two users, so taps made before the reply arrives are ignored.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.chat.app.MsApplication;
import com.meta.chat.data.ImageLoader;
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

public class HelloLoginActivity extends BaseSimpleActivity implements OnClickListener, ResponseListener {
    TextView helloButton;
    TextView helloButton2;

    List users;
    ImageView photo1;
    ImageView photo2;
    TextView name1;
    TextView name2;
    TextView age1;
    TextView age2;
    TextView height1;
    TextView height2;

    /**
     * Error codes go to showError, and the loading indicator is hidden on every path, including
     * the early return.
     */
    @Override
    public void onResponse(int responseCode, Object result, String tag) {
        if(responseCode == 1) {
            if(tag.equals("getUsers")) {
                users.addAll(UserParser.parseList(String.valueOf(result), UserInfo.getDefault()));
                // The screen shows a pair: with fewer than two users it stays empty.
                if(users.size() < 2) {
                    hideLoading();
                    return;
                }
                name1.setText(((UserInfo)users.get(0)).getNickname());
                name2.setText(((UserInfo)users.get(1)).getNickname());
                age1.setText(((UserInfo)users.get(0)).getAge() + "岁");
                age2.setText(((UserInfo)users.get(1)).getAge() + "岁");
                height1.setText(((UserInfo)users.get(0)).getHeight() + "cm");
                height2.setText(((UserInfo)users.get(1)).getHeight() + "cm");
                // Each photo is set to the bundled head image first, so it shows that image until
                // ImageLoader replaces it with the avatar.
                photo1.setImageResource(R.drawable.head);
                photo2.setImageResource(R.drawable.head);
                ImageLoader.getInstance(this).display(photo1, ((UserInfo)users.get(0)).getAvatarUrl(), 0);
                ImageLoader.getInstance(this).display(photo2, ((UserInfo)users.get(1)).getAvatarUrl(), 0);
            } else if(tag.equals("setTag")) {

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
        setTitle("今日精选推荐");
        photo1 = (ImageView)this.findViewById(R.id.photo);
        photo2 = (ImageView)this.findViewById(R.id.photo2);
        name1 = (TextView)this.findViewById(R.id.name);
        name2 = (TextView)this.findViewById(R.id.name2);
        age1 = (TextView)this.findViewById(R.id.age);
        age2 = (TextView)this.findViewById(R.id.age2);
        height1 = (TextView)this.findViewById(R.id.hei);
        height2 = (TextView)this.findViewById(R.id.hei2);
        helloButton = (TextView) findViewById(R.id.tv_hello);
        helloButton2 = (TextView) findViewById(R.id.tv_hello2);
        helloButton.setOnClickListener(this);
        helloButton2.setOnClickListener(this);
        users = new LinkedList();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_hello_login);
    }

    @Override
    protected void initData() {
        Intent activityIntent = getIntent();
        int userAge = activityIntent.getIntExtra("age", 22);
        Logger.d("HelloActivity", "age: " + userAge);
        loadUsers(userAge);
    }

    /**
     * The selection lives only in this call: tv_hello picks user 0 and tv_hello2 picks user 1.
     */
    @Override
    public void onClick(View view) {
        String selectedUserId = "";
        String selectedName = "";
        if(users.size() < 2) {
            return;
        }

        if(view.getId() == R.id.tv_hello) {
            selectedUserId = ((UserInfo)users.get(0)).getUserId();
            selectedName = ((UserInfo)users.get(0)).getNickname();
        } else if(view.getId() == R.id.tv_hello2) {
            selectedUserId = ((UserInfo)users.get(1)).getUserId();
            selectedName = ((UserInfo)users.get(1)).getNickname();
        }

        UserSession userStore = new UserSession(this);
        String hisHer = "";
        // The pronoun is "她" when the current user's sex value is 384 and "他" otherwise, the same
        // rule HelloActivity uses.
        if(userStore.getCurrentUser().getSex()== 384) {
            hisHer = "她";
        } else {
            hisHer = "他";
        }
        String sendInfo = "觉得" + hisHer + "很赞，给" + hisHer + "打了招呼";
        MsApplication.getInstance().getChatManager().sendMessage(selectedUserId, selectedName, sendInfo, null);
        Intent activityIntent = new Intent(this, MainActivity.class);
        // Finishing after starting MainActivity keeps this screen out of the back stack.
        activityIntent.putExtra("tag", "WallTcza");
        startActivity(activityIntent);
        finish();
    }

    /**
     * Only a page size of 2 and the field template are sent; the age passed in is not added to the
     * request.
     */
    public void loadUsers(int userAge) {
        showLoading();
        ApiRequest apiRequest = new ApiRequest(this, this, "getUsers");
        apiRequest.setMethod(5);
        apiRequest.addParam("pagesize", 2);
        apiRequest.addParam(
                "format",
                "{'username':'{username}','userid':'{userid}','name':'{name}','appid':'{appid}','birthday':'{birthday t=yyyy-MM-dd}','height':'{height}','isvip':'{isvip}','prostate':'{prostate}','profile':'{profile}'}");
        ApiClient.getInstance().send(apiRequest);
    }

}
