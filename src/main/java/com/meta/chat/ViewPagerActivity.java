/*
 * Pages through album pictures. initViews turns the alum extra into picture keys and sets a pager
 * adapter that makes one image view per key. initData then jumps to the starting index, and a page
 * listener keeps the title, position over count, in step with the pager.
 */
package com.meta.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meta.chat.data.ImageLoader;
import com.meta.chat.model.MeetUser;
import com.meta.chat.model.UserInfo;
import com.tcza.app.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the "alum" extra (a list reply "{'item':'key'},...") one a page, starting at the
 * "index" extra; the title tells which picture of how many is shown.
 */
public class ViewPagerActivity extends BaseActivity {
	final List<String> keys = new ArrayList<String>();
	ViewPager pager;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_view_pager);
	}

	@Override
	protected void initViews() {
		// Keys are filled before the adapter is set, because getCount reads their size.
		for (JSONObject item : MeetUser.toObjects(getIntent().getStringExtra("alum"))) {
			keys.add(item.optString("item"));
		}
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return keys.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ViewPagerActivity.this);
				// The head drawable shows until the loader fills in the picture for this key.
				image.setImageResource(R.drawable.head);
				ImageLoader.getInstance(ViewPagerActivity.this).display(image, UserInfo.getPictureUrl(keys.get(position)), 0);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are removed as the pager drops them, so only the pages it keeps stay in
				// the container.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
	}

	@Override
	protected void initData() {
		int index = getIntent().getIntExtra("index", 0);
		// Selecting the page that is already current, such as index 0, may not fire
		// onPageSelected, so the title is set directly here.
		pager.setCurrentItem(index);
		showPosition(index);
	}

	private void showPosition(int position) {
		// Positions are 0-based, so the first of 5 pictures reads 1/5.
		setTitleText((position + 1) + "/" + keys.size());
	}
}
