/*
 * Binds chat-room messages into rows that all use the receiver layout, whoever sent them: name,
 * time, head, rich-text content and an optional warning. getView caches four views in a
 * ReceiverHolder when a row is first inflated. Each bind shows a rounded default head first and
 * then asks ImageLoader for the sender's head. The adapter registers itself as the
 * PartClickListener of every RichText content view. Subclasses supply onAvatarClick, which is
 * reached through AvatarClickListener.
 */
package com.meta.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.Drawables;
import com.base.app.Layouts;
import com.base.app.ViewIds;
import com.meta.chat.app.AppConfig;
import com.meta.chat.data.ImageLoader;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.UserInfo;
import com.meta.chat.util.BitmapUtils;
import com.meta.chat.util.DateUtils;
import com.meta.chat.view.PartClickListener;
import com.meta.chat.view.RichText;

import java.util.List;

public abstract class ChatRoomAdapter extends BaseAdapter implements PartClickListener {
    private LayoutInflater inflater;
    Context context;
    List items;
    UserSession session;
    /**
     * The signed-in user's head from the session, with rounded corners applied in the constructor
     * when the session has one.
     */
    Drawable myHeadDrawable;
    /**
     * Built on the first call to getDefaultHead and then shared by every row.
     */
    private Drawable defaultHeadDrawable;
    /**
     * Stays 6 unless AppConfig.appType is "6" or "1", which sets it to 40 in the constructor.
     */
    int avatarSize = 6;
    public abstract void onAvatarClick(View v, ChatMessage content);

    public ChatRoomAdapter(Context context, List items) {
        super();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        session = new UserSession(context);
        myHeadDrawable = session.getHeadDrawable();
        // Rounding runs before the appType check below, so it uses avatarSize's initial value of
        // 6, converted from dip to pixels.
        if (myHeadDrawable != null)
            myHeadDrawable = BitmapUtils.toRoundCorner((BitmapDrawable)myHeadDrawable, DateUtils.dipToPx(avatarSize));
        if (AppConfig.appType.equals("6") || AppConfig.appType.equals("1")) {
            avatarSize = 40;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    private Drawable getDefaultHead() {
        if (defaultHeadDrawable == null) {
            defaultHeadDrawable = context.getResources().getDrawable(Drawables.head);
            // The drawable is cast to BitmapDrawable and given rounded corners. This runs once,
            // using the avatarSize in force at the first call.
            defaultHeadDrawable = BitmapUtils.toRoundCorner((BitmapDrawable)defaultHeadDrawable, DateUtils.dipToPx(avatarSize));
        }
        return defaultHeadDrawable;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ChatMessage message = (ChatMessage) items.get(pos);
        ReceiverHolder receiverHolder;
        if (convertView == null) {
            receiverHolder = new ReceiverHolder();
            convertView = this.inflater.inflate(Layouts.item_chatroom_receiver, null);
            receiverHolder.avatar = (ImageView) convertView.findViewById(ViewIds.head);
            receiverHolder.warningText = (TextView) convertView.findViewById(ViewIds.msgwarning);

            receiverHolder.nameText = (TextView) convertView.findViewById(ViewIds.taName);
            receiverHolder.timeText = (TextView) convertView.findViewById(ViewIds.timetxt);
            convertView.setTag(receiverHolder);
        } else {
            receiverHolder = (ReceiverHolder) convertView.getTag();
        }

        receiverHolder.nameText.setText(message.getNickname());
        receiverHolder.timeText.setText(DateUtils.getTimeText(message.getId()));
        // Colours are tested in order, so the sex check comes first. A user with id "admin" and
        // sex 384 gets the first colour; otherwise "admin" gets the second, and everyone else the
        // third.
        if(message.getSex() == 384) //  男性用户蓝色
            receiverHolder.nameText.setTextColor(Color.parseColor("#0080ff"));
        else if(message.getUserId().equals("admin")) // 管理员
            receiverHolder.nameText.setTextColor(Color.parseColor("#ff8000"));
        else     //  普通女生红色
            receiverHolder.nameText.setTextColor(Color.parseColor("#ff8080"));

        // The content view is looked up on every bind rather than stored in the holder.
        RichText contentText = (RichText) convertView.findViewById(ViewIds.chatcontent);
        // The row's head URL goes into the tag, and the default head is shown before loading. This
        // keeps a recycled row from showing the previous sender's head while the new one loads.
        receiverHolder.avatar.setTag(UserInfo.getHeadUrl(message.getUserId()));
        receiverHolder.avatar.setImageDrawable(getDefaultHead());
        loadAvatar(receiverHolder.avatar, message.getUserId());
        receiverHolder.avatar.setOnClickListener(new AvatarClickListener(this, message));

        // Clicks on parts of the content come back to this adapter through PartClickListener.
        contentText.setOnPartClickListener(this);

        contentText.setText(message.getContent());

        // The warning shows only when it is non-empty and the lock is below 2. Every other case hides
        // it, which also clears state left by a recycled row.
        if (TextUtils.isEmpty(message.getWarning())) {
            receiverHolder.warningText.setVisibility(View.GONE);

        } else if(message.getLock()< 2) {
            receiverHolder.warningText.setVisibility(View.VISIBLE);
            receiverHolder.warningText.setText(message.getWarning());

        } else {
            receiverHolder.warningText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Unlike ChatListAdapter, nothing is cached here; every bind asks ImageLoader for the head at
     * avatarSize.
     */
    private void loadAvatar(final ImageView avatar, final String uid) {
        ImageLoader.getInstance(this.context).display(avatar, UserInfo.getHeadUrl(uid), avatarSize);
    }
}
