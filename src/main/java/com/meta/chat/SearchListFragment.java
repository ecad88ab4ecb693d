/*
 * Shows a paged list of user profiles fetched with the "getUsers" request, 24 per page, and
 * reloads it when the filter changes. loadUsers builds the request from the saved SearchCondition
 * when searchType is 1 and the condition is not empty; otherwise it sends an age window around the
 * stored age. onResponse appends each page to both users (shown by WallAdapter) and
 * MsApplication's userList, then advances pageIndex. Pull-down, the item2 button, the filter menu
 * and a result from SearchActivity restart at page 1, while pull-up asks for the next page.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meta.chat.adapter.WallAdapter;
import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.model.SearchCondition;
import com.meta.chat.model.UserInfo;
import com.meta.chat.model.UserParser;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.data.UserSession;
import com.meta.chat.view.FilterMenu;
import com.meta.chat.view.OnFooterRefreshListener;
import com.meta.chat.view.OnHeaderRefreshListener;
import com.meta.chat.view.OnMenuSelectListener;
import com.meta.chat.view.PullToRefreshView;
import com.tcza.app.R;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SearchListFragment extends BaseFragment implements 
		OnClickListener,OnTouchListener, OnItemClickListener, ResponseListener, 
		OnFooterRefreshListener, OnHeaderRefreshListener,OnMenuSelectListener{

	FilterMenu filterMenu;
	
	ListView listView;
	PullToRefreshView refreshView;
	
	LinearLayout errorLayout;
	
	SearchCondition searchCondition;
	
	List<UserInfo> users;
	WallAdapter userAdapter;	
	
	Intent searchIntent;
	
	/**
	 * pageIndex is 1-based, and only onResponse advances it, after a page arrives. loadMode is
	 * passed to ApiRequest: 0 on a manual reload, 2 after a page arrives and 3 for any page after
	 * the first.
	 */
	int pageIndex = 1;
	int loadMode = 1;	
	/**
	 * The "sty" value sent with each request: 1 for saved conditions, 0 for SearchActivity's
	 * online result, 2 (the default) for its photomore result, and 3 and 4 for menu positions 1
	 * and 2.
	 */
	int searchType = 2;
	
	String[] menuItems = {"缘分空间","我关注的人","关注我的人","想听书","帮助"};
	
	/*******************************一次请求的结果**************************************/
	@Override
	public void onResponse(int code, Object result, String tag){
		
		switch(code){
			case 1://获取用户列表
				
				// On page 1 the old list is dropped only when the reply is longer than 10
				// characters, so a near-empty reply keeps what was shown. The shared userList and
				// currentIndex are reset along with it.
				if(pageIndex == 1){
					if(String.valueOf(result).length() > 10){
						users.clear();	
						MsApplication.getInstance().userList.clear();
						MsApplication.getInstance().currentIndex = 0;
					}
				}
	
				errorLayout.setVisibility(View.GONE);
				List<UserInfo> unseenList = UserParser.parseList(String.valueOf(result),UserInfo.getDefault());

				users.addAll(unseenList);
				MsApplication.getInstance().userList.addAll(unseenList);
				userAdapter.notifyDataSetChanged();
				
				// First row of the page just loaded: page 3 gives (3-1)*24 = 48, right after rows
				// 0 to 47 from pages 1 and 2.
				int lastShowIndex = (pageIndex-1)*24;
				
				pageIndex++;				
				loadMode = 2;
				listView.smoothScrollToPosition(lastShowIndex);
				
				break;
			default:
				if(code == 4){
					if(pageIndex==1){
						if(String.valueOf(result).length() > 10){
							users.clear();
						}
					}
				}
				
				showError(code);
				
				break;
		}
		
		// Runs for every code, so both pull indicators and the loading view close after each
		// reply.
		refreshView.onFooterRefreshComplete();
		refreshView.onHeaderRefreshComplete();
		hideLoading();
	}
	
	public void requestUsers(int region,
			int ageMin,
			int ageMax,
			int heightMin,
			int heightMax,
			int eduId,
			int marriageId,
			int salaryId){

		showLoading();				
		
		ApiRequest apiRequest = new ApiRequest(context, this, "getUsers");		
		apiRequest.setLoadMode(loadMode);
		
		apiRequest.addParam("pageindex",pageIndex);
		apiRequest.addParam("pagesize", 24);
		apiRequest.addParam("sty", searchType);
		apiRequest.addParam("age1", ageMin);
		apiRequest.addParam("age2", ageMax);
		apiRequest.addParam("hei1", heightMin);
		apiRequest.addParam("hei2", heightMax);
		apiRequest.addParam("region",region);
		apiRequest.addParam("edu", eduId);			
		apiRequest.addParam("mar", marriageId);
		apiRequest.addParam("incom", salaryId);		
		
		// Template for the reply fields, which UserParser.parseList reads in onResponse.
		apiRequest.addParam("format", "{'username':'{username}','userid':'{userid}','name':'{name}','appid':'{appid}',"
				+ "'birthday':'{birthday t=yyyy-MM-dd}','height':'{height}',"
				+ "'incom':'{incom}','region':'{region}','isvip':'{isvip}','prostate':'{prostate}'}");
		ApiClient.getInstance().send(apiRequest);
	}
	
	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.item1){
			searchIntent = new Intent(context, SearchActivity.class);
			startActivityForResult(searchIntent, 1000);
		}else if(v.getId() == R.id.item2){
			pageIndex = 1;
			loadMode = 0;
			loadUsers();
		}
	}

	@Override
	protected void initViews() {
		filterMenu = new FilterMenu(getActivity().getApplicationContext());		
		
		filterMenu.setItems(menuItems);
		filterMenu.setOnMenuSelectListener(this);
		
		findView(R.id.item1).setOnClickListener(this);
		findView(R.id.item2).setOnClickListener(this);
		
		refreshView = (PullToRefreshView)findView(R.id.freshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setLastUpdated(new Date().toLocaleString());

		listView = (ListView)findView(R.id.wallList);
		
		// The adapter holds this same list, so onResponse only has to notify it after adding.
		users = new LinkedList();
		userAdapter = new WallAdapter(context, users);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
		
		// Read once here and used by every later loadUsers call.
		searchCondition = new UserSession(context).getSearchCondition();
		errorLayout = (LinearLayout) findView(R.id.ta_net_error_cry);
		
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		
		return inflater.inflate(R.layout.activity_wall_list, container, false);
	}

	@Override
	protected void initData() {		
		loadUsers();
	}
	
	private void loadUsers(){
		showLoading();
		
		// Pages after the first use load mode 3; page 1 keeps whatever mode the caller set.
		if(pageIndex>1){
			loadMode = 3;
		}
		
		if (!searchCondition.isEmpty() && searchType == 1) {
			requestUsers(searchCondition.getRegion(),
					searchCondition.getAgeMin(),
					searchCondition.getAgeMax(),
					searchCondition.getHeightMin(),
					searchCondition.getHeightMax(),
					searchCondition.getEducation(),
					searchCondition.getMarriage(),
					searchCondition.getSalary());
		}else{
			UserSession store = new UserSession(context);
			// Age window of five years either side of the stored age (22 if none is stored), with
			// the minimum held at 16 or above: age 22 gives 17 to 27, and age 18 gives 16 to 23.
			int age = store.getInt("age", 22);
			int min = 16;
			int max = age+5;
			if(age-5>=16)
				min = age-5;
			
			ApiRequest apiRequest = new ApiRequest(context, this, "getUsers");		
			apiRequest.setLoadMode(loadMode);
			
			apiRequest.addParam("pageindex",pageIndex);
			apiRequest.addParam("pagesize", 24);
			apiRequest.addParam("sty", searchType);
			apiRequest.addParam("age1", min);
			apiRequest.addParam("age2", max);
			
			apiRequest.addParam("format", "{'username':'{username}','userid':'{userid}','name':'{name}','appid':'{appid}',"
					+ "'birthday':'{birthday t=yyyy-MM-dd}','height':'{height}',"
					+ "'incom':'{incom}','region':'{region}','isvip':'{isvip}','prostate':'{prostate}'}");
			ApiClient.getInstance().send(apiRequest);
		}
	}

	/*******************************上拉加载下一页**************************************/
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// Asks for pageIndex, which the last response has already advanced to the next page.
		loadUsers();
	}

	/*******************************下拉刷新第一页**************************************/														
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		pageIndex = 1;
		loadMode = 0;
		loadUsers();
	}
	
	/*******************************单击详情**************************************/
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		searchIntent = new Intent();
		UserInfo user = users.get(position);
		// Kept in step with users, since onResponse fills both lists together.
		MsApplication.getInstance().currentIndex = position;
		
		searchIntent.putExtra("user", user.getUserId());
		searchIntent.putExtra("name", user.getNickname());
		searchIntent.setClass(getActivity(), TaProfileActivity.class);
		
		startActivity(searchIntent);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent event) {
		
		// Returning false leaves the event to the list view.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1000 is the SearchActivity launch in onClick. Its type extra selects the
		// sty value and the list restarts at page 1; an unknown type keeps the previous
		// searchType.
		if(requestCode==1000&&resultCode==1){
			String type = data.getStringExtra("type");
			
			if(type.equals("search"))
				searchType = 1;
			else if(type.equals("online"))
				searchType = 0;
			else if(type.equals("photomore"))
				searchType = 2;
			pageIndex = 1;
			loadUsers();
		}
	}

	@Override
	public void onMenuSelected(int position) {
		
		switch (position) {
		case 0:
			searchType = 1;
			break;
		case 1:
			searchType = 3;			
			break;
		case 2:
			searchType = 4;
			break;
		case 3:
			startActivity(new Intent(context,ContentsActivity.class));
			break;
		case 4:
			Intent intent = new Intent(context,WebActivity.class);
			intent.putExtra("url", AppConfig.serverUrl+"web/help.html");
			intent.putExtra("title", "帮助");
			startActivity(intent);			
			break;
			
		default:
			break;
		}
		
		// Only positions 0 to 2 change the search type, so only they restart the list; 3 and 4
		// open other screens.
		if(position<3){
			pageIndex = 1;
			loadUsers();
		}
	}

	
}
