package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.chat.view.CustomText;

/**
 * The views of one item_chat_letter row, looked up once and kept on the row's tag. loading is true
 * while the row's voice letter downloads.
 */
class ChatBubbleHolder {
	ImageView taAvatar;
	ImageView selfAvatar;
	TextView warningText;
	LinearLayout contentLayout;
	CustomText contentText;
	TextView qaReplyTip;
	RelativeLayout contentBox;
	LinearLayout qaContent;
	ImageView resendButton;
	ImageView recImage;
	ImageView recAudio;
	TextView recAudioLoading;
	ImageView sendImage;
	ImageView sendAudio;
	TextView sendAudioLoading;
	boolean loading;
}
