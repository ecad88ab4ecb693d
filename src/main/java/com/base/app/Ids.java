/*
 * Re-exposes view ids from the generated R class of com.tcza.app under com.base.app, one constant
 * per id with the same name, so screens can refer to them through Ids or its subclass ViewIds
 * without importing that R.
 */
package com.base.app;

import com.tcza.app.R;

/**
 * The view ids the screens look up.
 */
public class Ids {
	/**
	 * Each name must match an id declared in the app's resources; renaming or removing that id
	 * breaks compilation here before any screen uses it.
	 */
	public static final int Lock = R.id.Lock;
	public static final int back = R.id.back;
	public static final int btn_msgTop = R.id.btn_msgTop;
	public static final int btn_request_meet = R.id.btn_request_meet;
	public static final int btn_submit = R.id.btn_submit;
	public static final int button_Login = R.id.button_Login;
	public static final int button_female = R.id.button_female;
	public static final int button_male = R.id.button_male;
	public static final int cardmsg = R.id.cardmsg;
	public static final int cbAgree = R.id.cbAgree;
	/**
	 * Holds the same value as R.id.chatList, which ChatActivity looks up directly, so both ways of
	 * naming it find the same view.
	 */
	public static final int chatList = R.id.chatList;
	public static final int chatTop = R.id.chatTop;
	public static final int chatcontent = R.id.chatcontent;
	public static final int dialog_btn_ok = R.id.dialog_btn_ok;
	public static final int dot = R.id.dot;
	public static final int et_info = R.id.et_info;
	public static final int freshView = R.id.freshView;
	public static final int goodsList = R.id.goodsList;
	public static final int guidePages = R.id.guidePages;
	/**
	 * Unrelated to Drawables.head despite the shared name: this one comes from R.id and that one
	 * from R.drawable, so the two values must not be swapped.
	 */
	public static final int head = R.id.head;
	public static final int meetUsersList = R.id.meetUsersList;
	public static final int meetUsersListbar = R.id.meetUsersListbar;
	public static final int moneyTips = R.id.moneyTips;
	public static final int moneyTipsBar = R.id.moneyTipsBar;
	public static final int msgwarning = R.id.msgwarning;
	public static final int ok = R.id.ok;
	public static final int password = R.id.password;
	public static final int password2 = R.id.password2;
	public static final int photo = R.id.photo;
	public static final int sendView = R.id.sendView;
	public static final int server_msg = R.id.server_msg;
	public static final int server_vip = R.id.server_vip;
	public static final int taName = R.id.taName;
	public static final int termsAndConditon = R.id.termsAndConditon;
	public static final int time = R.id.time;
	public static final int timetxt = R.id.timetxt;
	public static final int tip = R.id.tip;
	public static final int tv_end = R.id.tv_end;
	public static final int tv_meetUsersCount = R.id.tv_meetUsersCount;
	public static final int tv_meetUsersCount_bar = R.id.tv_meetUsersCount_bar;
	public static final int tv_meet_time = R.id.tv_meet_time;
	public static final int tv_pay = R.id.tv_pay;
	public static final int tv_subject = R.id.tv_subject;
	public static final int username = R.id.username;
	public static final int vipmsg = R.id.vipmsg;
	public static final int wheel_view_wv = R.id.wheel_view_wv;
}
