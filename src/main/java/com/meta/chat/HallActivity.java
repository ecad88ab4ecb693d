/*
 * Runs the public chat room: a scrolling list of ordinary messages above a paged strip of pinned
 * ("top") messages with a dot indicator. Messages arrive three ways. Pages of history come from
 * the chat manager in initData and on pull-to-refresh. Pushes come from the message manager
 * through onPushMessage. The user's own sends go through onSendContent and sendChatMessage, which
 * either creates the message locally or sends a "sendMsg" request whose onResponse creates it. The
 * fields messages, topMessages, lastTime and the two adapters are shared by these paths, which
 * call notifyDataSetChanged after changing them. The tip text under the input depends on
 * AppConfig.channelId, the user's sex value and the top checkbox.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.Drawables;
import com.base.app.Layouts;
import com.base.app.ViewIds;
import com.meta.chat.adapter.ChatRoomAdapter;
import com.meta.chat.adapter.ChatRoomTopAdapter;
import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.data.UserSession;
import com.meta.chat.listener.OnMessageAddedListener;
import com.meta.chat.listener.OnPushMessageListener;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.ContentType;
import com.meta.chat.model.MeetUser;
import com.meta.chat.model.PushMessage;
import com.meta.chat.model.UserInfo;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.view.DotView;
import com.meta.chat.view.OnHeaderRefreshListener;
import com.meta.chat.view.PullToRefreshView;
import com.meta.chat.view.SendEditListener;
import com.meta.chat.view.SendView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HallActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ResponseListener,
        OnMessageAddedListener, OnPushMessageListener, OnHeaderRefreshListener, SendEditListener {

    private CheckBox msgTopCheck;

    private TextView moneyTips;

    private View chatTop;

    ChatRoomTopAdapter topAdapter;
    ViewPager guidePager;
    DotView dotIndicator;
    int topCount;

    private View moneyTipsBar;

    private PullToRefreshView refreshView;

    private ListView chatList;
    ChatRoomAdapter messageAdapter;

    SendView sendView;

    private String myNickname;
    private String myUserId;

    /**
     * Ordinary messages, oldest at index 0; the list is the same object that messageAdapter
     * displays, so it is changed in place and never replaced.
     */
    List messages;
    /**
     * Pinned messages shown in guidePager through topAdapter; the add paths cap its size by
     * dropping index 0.
     */
    List topMessages;

    /**
     * Paging cursor passed to loadMessages. It starts at the current time and is then replaced by
     * the getId() of the oldest loaded message.
     */
    long lastTime = System.currentTimeMillis();
    int pageSize = 20;
    boolean isLoading = false;
    int counter = 0;

    Handler mainHandler = new Handler();
    /**
     * onResume runs this task directly; onPause and finish remove any of its callbacks still
     * queued on mainHandler.
     */
    Runnable refreshTask = new RefreshTask(this);


    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new UiHandler(this);
    /**
     * onResponse builds the local copy of a "sendMsg" message from this text.
     */
    String lastSentText;

    UserInfo currentUser;

    /**
     * A back press while the emoji panel is visible only closes the panel; the next press leaves
     * the room.
     */
    @Override
    protected boolean onBack() {
        // 表情框打开时先关闭表情框
        if (sendView.getFaceViewState() == View.VISIBLE) {
            sendView.hideFaceView();
        } else {
            finish();
        }

        return true;
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }

    /**
     * Leaving the room always resets the "hall_unread" counter, stops refreshTask and unregisters
     * from the message manager before finishing. It then starts MainActivity with the default tag,
     * so back navigation from here lands on the main screen.
     */
    @Override
    public void finish() {
        new UserSession(this).putInt("hall_unread", 0);
        mainHandler.removeCallbacks(refreshTask);
        getMessageManager().unregisterListener(this);
        super.finish();
        Intent activityIntent = new Intent(this, MsApplication.getInstance().getActivityClass("MainActivity"));
        activityIntent.putExtra("tag", MsApplication.getInstance().getDefaultTag());
        startActivity(activityIntent);

    }

    @Override
    protected void initViews() {
        currentUser = new UserSession(this).getCurrentUser();
        moneyTipsBar = findViewById(ViewIds.moneyTipsBar);
        chatTop = findViewById(ViewIds.chatTop);
        chatList = (ListView) findViewById(ViewIds.chatList);
        sendView = (SendView) findViewById(ViewIds.sendView);
        refreshView = (PullToRefreshView) findViewById(ViewIds.freshView);
        msgTopCheck = (CheckBox) findViewById(ViewIds.btn_msgTop);
        moneyTips = (TextView) findViewById(ViewIds.moneyTips);

        // Users whose sex value is 384 see a cost or VIP notice. On channels "1" and "5" this is
        // the red VIP notice; elsewhere it is the small-horn price. Every other user sees no tip.
        if(currentUser.getSex()== 384){
            if(AppConfig.channelId.equals("1")||AppConfig.channelId.equals("5")&&currentUser.getSex()==384){
                moneyTips.setText("【发言、置顶】需开通vip会员");
                moneyTips.setTextColor(Color.parseColor("#ff0000"));
            }else{
                moneyTips.setText("消耗1个小喇叭=15金币");
            }
        }else{
            moneyTips.setText("");
        }
        msgTopCheck.setOnCheckedChangeListener(this);

        refreshView.setOnHeaderRefreshListener(this);
        sendView.setSendEditListener(this);
        sendView.setCallback(null);
        getMessageManager().registerListener(this);
        chatList.setOnTouchListener(new ChatListTouchListener(this));
        setTitleText("广场");
        addRightButton(Drawables.icon_cart, new CartClickListener(this));
    }



    @Override
    protected void loadLayout() {
        setContentView(Layouts.activity_chat_room);
        UserSession session = new UserSession(this);
        myUserId = session.getUserId();
        myNickname = session.getCurrentUser().getNickname();
    }

    /**
     * Profiles open only for the other sex value: a message whose sex matches the current user's
     * returns without doing anything.
     */
    public void openUserProfile(View view, ChatMessage message) {
        UserSession userstore = new UserSession(this);
        if (message.getSex() == userstore.getCurrentUser().getSex()) {
            return;
        }
        Intent activityIntent = new Intent(this, TaProfileActivity.class);
        activityIntent.putExtra("user", message.getUserId());
        activityIntent.putExtra("name", message.getNickname());
        startActivity(activityIntent);
    }

    /**
     * Acts only on entries whose "type" is "user" and whose sex differs from the current user's;
     * all other taps are ignored.
     */
    public void openUserProfileFromData(MeetUser data) {
        String action = data.getString("type");
        UserSession session = new UserSession(this);
        if (action.equals("user") && data.getInt("sex") != session.getCurrentUser().getSex()) {
            Intent activityIntent = new Intent(this, TaProfileActivity.class);
            activityIntent.putExtra("user", data.getString("username"));
            activityIntent.putExtra("name", data.getString("name"));
            startActivity(activityIntent);
        }
    }

    /**
     * Example: with the current user's sex at 384, an entry with sex 384 gets grey #999999. With a
     * different current sex, sex 384 gets #0080ff and any other value gets #ff8080.
     */
    public int getSexColor(MeetUser data) {
        UserSession userstore = new UserSession(this);

        if (data.getInt("sex") == userstore.getCurrentUser().getSex()) {

            return Color.parseColor("#999999");

        } else {

            if (data.getInt("sex") == 384) {
                return Color.parseColor("#0080ff");
            } else {
                return Color.parseColor("#ff8080");
            }

        }
    }

    /**
     * The list is filled before the adapter is attached, and setSelection(size) scrolls to the
     * newest entry. lastTime then takes the oldest message's id, so the first pull-to-refresh asks
     * for messages before it. The top strip loads up to 5 messages with the top flag set, and the
     * strip is shown only when at least one exists.
     */
    @Override
    protected void initData() {
        messages = new LinkedList();
        prependMessages(MsApplication.getInstance().getChatManager().loadMessages(lastTime, pageSize, 0, false));
        messageAdapter = new MessageListAdapter(this, this, messages);
        chatList.setAdapter(messageAdapter);
        chatList.setSelection(messages.size());
        if (messages.size() > 0) {
            ChatMessage msg = (ChatMessage) messages.get(0);
            lastTime = msg.getId();
        }

        topMessages = MsApplication.getInstance().getChatManager().loadMessages(lastTime, 5, 0, true);
        topAdapter = new TopMessageAdapter(this, this, topMessages);
        guidePager = (ViewPager) findViewById(ViewIds.guidePages);
        guidePager.setOffscreenPageLimit(5);
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
        guidePager.setAdapter(topAdapter);
        topCount = topAdapter.getCount();
        dotIndicator = (DotView) findViewById(ViewIds.dot);
        dotIndicator.setCount(topCount);
        if (topMessages.size() > 0) {
            chatTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only Text and Face content is handled; the top checkbox decides whether the send uses top 1
     * or 0.
     */
    @Override
    public void onSendContent(ContentType ctype, Object content) {
        if (ctype == ContentType.Text || ctype == ContentType.Face) {
            if (content.equals("")) {
                Toast.makeText(this, "发送信息不能为空", Toast.LENGTH_SHORT).show();
            } else {

                if (msgTopCheck.isChecked()) {
                    sendChatMessage(0, content.toString(), 1);
                } else {
                    sendChatMessage(0, content.toString(), 0);
                }

                lastSentText = content.toString();
            }
        }

    }

    /**
     * desc：发送消息
     */
    private void sendChatMessage(int target, String content, int top) {
        if(AppConfig.channelId.equals("1")||AppConfig.channelId.equals("5")){
            if(new UserSession(this).getCurrentUser().isVip()){
                ChatMessage message = getMessageManager().createMessage(content, 0, msgTopCheck.isChecked()?1:0);
                onNewMessage(message, true);
            }else{
                startActivity(new Intent(this, MsApplication.getInstance().getVipActivityClass()));
            }
        }else {
            ApiRequest apiRequest = new ApiRequest(this, this, "sendMsg");
            apiRequest.addParam("target", "#" + target);
            apiRequest.addParam("msg", content);
            apiRequest.addParam("top", top);

            ApiClient.getInstance().send(apiRequest);
            showLoading();
        }


    }

    /**
     * Code 1 adds the echo only for the "sendMsg" tag, code 2 opens the recharge screen, and any
     * other code shows "发送失败".
     */
    @Override
    public void onResponse(int responseCode, Object result, String tag) {
        hideLoading();
        if (responseCode == 1) {
            if (tag.equals("sendMsg")) {
                showToast("已发送");
                ChatMessage message = getMessageManager().createMessage(lastSentText, 0, msgTopCheck.isChecked()?1:0);
                onNewMessage(message, true);
            }
        } else if (responseCode == 2) {
            startActivity(new Intent(this, MsApplication.getInstance().getRechargeActivityClass()));
        } else {
            showToast("发送失败");
        }
    }

    @Override
    public void onNewMessage(ChatMessage message, boolean isSelf) {
        addProfileTip(message);
        addMessage(message);
    }

    public void addMessage(ChatMessage message) {

        // Type 1 messages go to the top strip. Adding to a strip of 4 makes 5, and remove(0) drops
        // the oldest to get back to 4. The dot count is then refreshed from the adapter.
        if (message.getType() == 1) {
            topMessages.add(message);
            if (topMessages.size() > 4) {
                topMessages.remove(0);
            }
            if (topMessages.size() > 0) {
                chatTop.setVisibility(View.VISIBLE);
            }
            topAdapter.notifyDataSetChanged();
            topCount = topAdapter.getCount();
            dotIndicator.setCount(topCount);
        } else {
            messages.add(message);

            messageAdapter.notifyDataSetChanged();
            chatList.setSelection(messages.size());
        }


    }

    /**
     * Each element is inserted at index 0 in iteration order, so the input order is reversed:
     * loading [A, B, C] gives [C, B, A, …existing].
     */
    private void prependMessages(List msgArray) {
        Iterator iter = msgArray.iterator();
        while (iter.hasNext()) {
            ChatMessage message = (ChatMessage) iter.next();
            messages.add(0, message);
        }
    }

    @Override
    public void onPushMessage(PushMessage message) {
        handleIncoming(message);
    }

    /**
     * Only push type 7, or type 6 with subtype 0, is stored. The list is trimmed to 50 by dropping
     * the oldest entry. For the top strip the size check runs before the add, so a strip of 4
     * grows to 5, and the next pinned push removes one and adds one to stay at 5. Both adapters
     * refresh even when the push was ignored.
     */
    private void handleIncoming(PushMessage message) {
        if (message.getType() == 7
                || (message.getType() == 6 && message.getSubType() == 0)) {
            messages.add(new ChatMessage(message));
            if (messages.size() > 50) {
                messages.remove(0);
            }
            if (message.getData().getInt("top") == 1) {
                if (topMessages.size() > 4) {
                    topMessages.remove(0);
                }
                topMessages.add(new ChatMessage(message));
            }
            if (topMessages.size() > 0) {
                chatTop.setVisibility(View.VISIBLE);
            }
        }

        messageAdapter.notifyDataSetChanged();
        chatList.setSelection(messages.size());
        topAdapter.notifyDataSetChanged();
        topCount = topAdapter.getCount();
        dotIndicator.setCount(topCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTask.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Uses the current oldest message as the cursor, prepends up to pageSize (20) older messages,
     * and then tells the view the refresh is complete so its header resets.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (messages.size() > 0) {
            ChatMessage msg = (ChatMessage) messages.get(0);
            lastTime = msg.getId();
        }

        prependMessages(MsApplication.getInstance().getChatManager().loadMessages(lastTime, pageSize, 0, false));
        messageAdapter.notifyDataSetChanged();

        refreshView.onHeaderRefreshComplete();
    }

    /**
     * The basic-profile check comes first, so a user missing both a profile and an avatar gets
     * only the profile prompt.
     */
    private void addProfileTip(ChatMessage message) {
        if (!currentUser.hasBasicProfile()) {
            message.setContent("<u>完整的资料会提高300%25的牵手成功率哦，去完善吧！</u>");
        } else if (!currentUser.hasAvatar()) {
            message.setContent("<u>有头像会提高500%25的关注度哦，去上传吧！</u>");
        }
    }

    /**
     * Checking the box shows the big-horn price. Unchecking it restores the small-horn price for
     * sex 384, or a blank tip. The channel "1"/"5" check runs last and overrides either text with
     * the red VIP notice for sex 384.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            moneyTips.setText("消耗1个大喇叭=300金币");
        }else{

            if(currentUser.getSex()==384){
                moneyTips.setText("消耗1个小喇叭=15金币");
            }else{
                moneyTips.setText("");
            }
        }

        if((AppConfig.channelId.equals("1")||AppConfig.channelId.equals("5"))&&currentUser.getSex()==384){
            moneyTips.setText("【发言、置顶】需开通vip会员");
            moneyTips.setTextColor(Color.parseColor("#ff0000"));
        }

    }


}
