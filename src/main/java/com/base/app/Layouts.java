/*
 * Re-exposes layout resource ids from com.tcza.app's generated R under com.base.app, one constant
 * per layout with the same name, for screens that inflate through Layouts rather than R.
 */
package com.base.app;

import com.tcza.app.R;

/**
 * The layouts the screens inflate.
 */
public class Layouts {
	public static final int activity_chat_room = R.layout.activity_chat_room;
	public static final int activity_feedback = R.layout.activity_feedback;
	public static final int activity_pay_vip = R.layout.activity_pay_vip;
	public static final int activity_regist = R.layout.activity_regist;
	public static final int activity_server_type = R.layout.activity_server_type;
	public static final int activity_settings_account = R.layout.activity_settings_account;
	public static final int item_chatroom_receiver = R.layout.item_chatroom_receiver;
	public static final int item_meet = R.layout.item_meet;
	public static final int item_meet_user = R.layout.item_meet_user;
	/**
	 * Named like Ids.wheel_view_wv but taken from R.layout, so it is a different value.
	 */
	public static final int wheel_view = R.layout.wheel_view;
}
