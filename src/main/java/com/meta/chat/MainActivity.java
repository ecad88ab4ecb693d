/*
 * initData routes by the saved user id: an empty one goes to registration and finishes, otherwise
 * the wall fragment fills main_content and the menu button is set. One click handler serves the
 * menu button and the three tabs, telling them apart by view id.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;

import com.meta.chat.data.UserSession;
import com.tcza.app.R;

/**
 * The start: without a saved user it opens registration; otherwise the wall, with the bottom row
 * to the hall, the meets and my profile. The extra "tag" "Me" opens my profile.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	SearchListFragment wall;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected boolean canGoBack() {
		return false;
	}

	@Override
	protected void initViews() {
		setTitleText("缘分");
		for (int id : new int[] {R.id.tab_hall, R.id.tab_meet, R.id.tab_me}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		// Returning here skips the fragment and menu setup, so the menu button never exists while
		// wall is null.
		if (new UserSession(this).getUserId().length() == 0) {
			startActivity(new Intent(this, RegistActivity.class));
			finish();
			return;
		}
		wall = new SearchListFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_content, wall).commit();
		setRightButton("菜单", this);
		openTag(getIntent());
	}

	/**
	 * A reused instance gets later intents here rather than through getIntent, so their tag is
	 * checked too.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openTag(intent);
	}

	private void openTag(Intent intent) {
		if ("Me".equals(intent.getStringExtra("tag"))) {
			startActivity(new Intent(this, MyProfileActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_right_button) {
			// The filter menu belongs to the wall fragment; this shows it from the tapped button.
			wall.filterMenu.show(v);
		} else if (v.getId() == R.id.tab_hall) {
			startActivity(new Intent(this, HallActivity.class));
		} else if (v.getId() == R.id.tab_meet) {
			startActivity(new Intent(this, MeetActivity.class));
		} else if (v.getId() == R.id.tab_me) {
			startActivity(new Intent(this, MyProfileActivity.class));
		}
	}
}
