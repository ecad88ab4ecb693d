/*
 * Lets the user pick search filters (age range, province and city, height range, salary, marriage,
 * education) and hands the choice back to the calling screen as an activity result. initViews
 * fills the age and height lists. bindViews builds every spinner adapter and the province/city
 * listeners, restoreConditions selects the stored SearchCondition's options by searching those
 * adapters, and bindSpinnerEvents then links each minimum spinner to its maximum. selectedRegionId
 * is shared state: restoreConditions seeds it, the city listener overwrites it and onClick saves
 * it. Non-VIP users are sent to the VIP service screen instead of the online and photo results.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meta.chat.app.MsApplication;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.DictDao;
import com.meta.chat.model.Area;
import com.meta.chat.model.Interest;
import com.meta.chat.model.SearchCondition;
import com.meta.chat.data.UserSession;
import com.meta.chat.util.NumberUtils;
import com.meta.chat.view.CustomSpinner;
import com.tcza.app.R;

import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener{
	
	CustomSpinner ageMinSpinner;
	CustomSpinner ageMaxSpinner;
	CustomSpinner provinceSpinner;
	CustomSpinner citySpinner;
	CustomSpinner heightMinSpinner;
	CustomSpinner heightMaxSpinner;
	CustomSpinner salarySpinner;
	CustomSpinner marriageSpinner;
	CustomSpinner eduSpinner;
	TextView photoMoreButton;
	TextView saveButton;
	TextView onlineButton;
	
	TextView spaceMarkForReg;
	
	/**
	 * Both lists start with the no-preference label "不限" at index 0. After it, ageItems holds 16
	 * to 99 (85 entries in all) and heightItems holds 150 to 190 (42 entries in all), as strings.
	 */
	List ageItems = new LinkedList();
	List heightItems = new LinkedList();
	
	DictDao dictDao;
	AreaDao regionDao;
	/**
	 * Region id written into the condition on save. It starts as the stored region, and the city
	 * listener replaces it with the chosen city, or with the default region's id when no city is
	 * chosen.
	 */
	int selectedRegionId;
	
	UserSession settingsStore;
	SearchCondition searchCondition;
	/**
	 * Used as index 0 of both the province and city lists, so position 0 in either means no region
	 * filter.
	 */
	Area defaultRegion = Area.createDefault();
	
	boolean conditionLoaded = false;
		
	@Override
	protected boolean onBack() {
		return false;
	}

	@Override
	protected void initViews() {
		dictDao = new DictDao(this);
		regionDao = new AreaDao(this);
		settingsStore = new UserSession(this);
		
		heightItems.add("不限");
		for(int i=150;i<=190;i++){
			heightItems.add(String.valueOf(i));
		}
		
		ageItems.add("不限");
		for(int i = 16;i<100;i++){
			ageItems.add(String.valueOf(i));
		}		
		
		// bindViews must run first because restoreConditions selects options by searching the
		// adapters it sets.
		bindViews();
		restoreConditions();
		// These listeners are attached only after restoreConditions has selected the stored
		// values.
		bindSpinnerEvents();
	}
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_search);
		
	}

	@Override
	protected void initData() {
		
	}
	
	/**恢复上一次查询的条件**/
	private void restoreConditions(){
		searchCondition = settingsStore.getSearchCondition();
		// The ageMinSpinner listener checks this flag before it reads searchCondition.
		conditionLoaded = true;
		
		// Seeded before loadCityOptions, which selects this id in the city list.
		selectedRegionId = searchCondition.getRegion();		
		selectAgeOption(ageMaxSpinner, searchCondition.getAgeMax());
		selectAgeOption(ageMinSpinner, searchCondition.getAgeMin());
		
		// selectAgeOption works for heights too, since it matches any item whose text parses to
		// the given number.
		selectAgeOption(heightMaxSpinner, searchCondition.getHeightMax());
		selectAgeOption(heightMinSpinner, searchCondition.getHeightMin());
		
		selectOptionById(salarySpinner, searchCondition.getSalary());
		selectOptionById(marriageSpinner, searchCondition.getMarriage());
		selectOptionById(eduSpinner, searchCondition.getEducation());		
		
		loadCityOptions(searchCondition.getRegion());
	}
	
    /**
     * Linear search over the adapter's Interest items for one whose id equals optValue; if none
     * matches, the selection stays as it was. For example, a stored salary id of 3 selects the
     * item whose getId() returns 3.
     */
    public void selectOptionById(CustomSpinner spinnerView,int optValue){
        for(int i=0;i<spinnerView.getAdapter().getCount();i++){
            if(((Interest)spinnerView.getAdapter().getItem(i))
            		.getId()==optValue){
                spinnerView.setSelection(i);
                break;
            }
        }
    }
    
    /**根据数值选择spinner的选项，-1时选中第一项**/
    public void selectAgeOption(CustomSpinner spinnerView,int optValue){
    	
    	// Items are parsed with a fallback of -1, so the "不限" entry never matches a real value.
    	// For example, age 25 matches "25" at index 10 (16 sits at index 1), and height 170
    	// matches index 21.
    	if(optValue != -1){
    		
	    	for(int i=0;i<spinnerView.getAdapter().getCount();i++){
	
	    		String valueString = spinnerView.getAdapter().getItem(i).toString();
	            if(NumberUtils.toInt(valueString,-1)==optValue){
	                spinnerView.setSelection(i);
	                break;
	            }
	        }
    	}else{
    		spinnerView.setSelection(0);
    	}
    }
    
    public void selectRegionOption(CustomSpinner spinnerView,int optValue){
    	// The city spinner has no adapter until loadCityOptions gives it one, hence the null
    	// check.
    	if(spinnerView.getAdapter()!=null){
	        for(int i=0;i<spinnerView.getAdapter().getCount();i++){
	            if(((Area)spinnerView.getAdapter().getItem(i))
	            		.getId()==optValue){
	                spinnerView.setSelection(i);
	                break;
	            }
	        }  
    	}
    }
    
    /**根据地区id选中对应的省份**/
    public void loadCityOptions(int regionId){    	
    	// -1 means no stored region, and the province spinner is left as it is. Otherwise the
    	// province is selected (only when it changes, so its listener's call here ends) and the city
    	// spinner lists its cities, with the selected region's city chosen.
    	if(regionId!=-1){
    		Area city = regionDao.getArea(regionId);
    		Area province = city;
			// A positive parent id marks the stored region as a city whose parent is the province;
			// otherwise the id is the province itself.
			if(city.getParentId()>0){//说明是城市
				province = regionDao.getArea(city.getParentId());
			}
			if(((Area) provinceSpinner.getSelectedItem()).getId()!=province.getId()){
				selectRegionOption(provinceSpinner, province.getId());
			}
			// Rebuilt on each call so the city list matches the province, with the default region
			// first. If selectedRegionId is not among these cities, selectRegionOption finds no
			// match and selects nothing.
			List cities = regionDao.getAreas(province.getId());
			cities.add(0, defaultRegion);
			citySpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, cities));
			selectRegionOption(citySpinner, selectedRegionId);
    	}
    }

	private void bindViews(){
		
		ageMinSpinner = (CustomSpinner) findViewById(R.id.as);
		ageMinSpinner.setItemsTitle("年龄");
		
		ageMaxSpinner = (CustomSpinner) findViewById(R.id.ae);
		ageMaxSpinner.setItemsTitle("年龄");
		
		provinceSpinner = (CustomSpinner) findViewById(R.id.regPro);
		provinceSpinner.setItemsTitle("省份");
		
		spaceMarkForReg = (TextView) findViewById(R.id.spaceMarkForReg);
		
		citySpinner = (CustomSpinner) findViewById(R.id.regCity);
		citySpinner.setItemsTitle("城市");

		heightMinSpinner = (CustomSpinner) findViewById(R.id.hs);
		heightMinSpinner.setItemsTitle("身高");

		heightMaxSpinner = (CustomSpinner) findViewById(R.id.he);
		heightMaxSpinner.setItemsTitle("身高");	
		
		salarySpinner = (CustomSpinner) findViewById(R.id.salary);
		salarySpinner.setItemsTitle("月薪");
		
		marriageSpinner = (CustomSpinner) findViewById(R.id.mariHistory);
		marriageSpinner.setItemsTitle("婚史");
		
		eduSpinner = (CustomSpinner) findViewById(R.id.edu);
		eduSpinner.setItemsTitle("学历");
		
		// The two age spinners share one list, as do the two height spinners, so their indexes
		// line up.
		ageMinSpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, ageItems));
		
		ageMaxSpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, ageItems));
		
		heightMinSpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, heightItems));
		heightMaxSpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, heightItems));
		
		List provinces = regionDao.getAreas(-1);
		provinces.add(0, defaultRegion);
		provinceSpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item, provinces));
		// Initial city visibility follows the province selection; position 0 is the default
		// region, which hides the city spinner.
		if(provinceSpinner.getSelectedItemPosition()!=0)
			citySpinner.setVisibility(View.VISIBLE);
		else
			citySpinner.setVisibility(View.GONE);
		
		provinceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// ArrayAdapter returns the position as the item id, so id 0 is the default region
				// entry. Any other province shows the city spinner and reloads its cities.
				if(id!=0){
					citySpinner.setVisibility(View.VISIBLE);
					loadCityOptions(((Area) provinceSpinner.getSelectedItem()).getId());
				}else{
					citySpinner.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// id 0 is the default city entry: it shows the space marker view and falls back to
				// the default region id. A real city becomes the region only while the province is
				// not showing "不限".
				if(id!=0){
					spaceMarkForReg.setVisibility(View.GONE);
					if(!provinceSpinner.getSelectedItem().toString().equals("不限")){
						selectedRegionId = ((Area) citySpinner.getSelectedItem()).getId();
					}else{
						selectedRegionId = defaultRegion.getId();
					}
				}else{
					spaceMarkForReg.setVisibility(View.VISIBLE);
					selectedRegionId = defaultRegion.getId();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Each dictionary list gets Interest.createDefault() at index 0 as its no-preference choice.
		List availSalary = dictDao.getItems(DictDao.INCOME);
		availSalary.add(0, Interest.createDefault());
		salarySpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item,availSalary));
		
		List availMarriage = dictDao.getItems(DictDao.MARRIAGE);
		availMarriage.add(0, Interest.createDefault());
		marriageSpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item,availMarriage));		
		
		List availEdu = dictDao.getItems(DictDao.EDU);
		availEdu.add(0, Interest.createDefault());
		eduSpinner.setAdapter(new ArrayAdapter(this, R.layout.dialog_list_item,availEdu));
		
		// VIP users see the more_search section; others see advanced_search, whose click opens the
		// VIP service screen.
		boolean isVIP =  settingsStore.getCurrentUser().isVip();
		
		if(isVIP){
			findViewById(R.id.advanced_search).setVisibility(View.GONE);
			findViewById(R.id.more_search).setVisibility(View.VISIBLE);		
		}else{
			findViewById(R.id.advanced_search).setVisibility(View.VISIBLE);
			findViewById(R.id.more_search).setVisibility(View.GONE);	
			findViewById(R.id.advanced_search).setOnClickListener(this);
		}
		
		saveButton = (TextView) findViewById(R.id.tv_save);
		onlineButton = (TextView) findViewById(R.id.tv_online);
		photoMoreButton = (TextView) findViewById(R.id.tv_photomore);
		
		saveButton.setOnClickListener(this);
		onlineButton.setOnClickListener(this);
		photoMoreButton.setOnClickListener(this);
	}
	
	/**绑定spinner的选项选择事件**/
	private void bindSpinnerEvents(){
		
		ageMinSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position,long id) {
				
				// A number chosen as the minimum becomes the maximum spinner's title, e.g. 25
				// gives "25岁". Choosing "不限" resets the title and reselects the stored maximum,
				// which needs searchCondition and so waits for conditionLoaded.
				int selectedAge = NumberUtils.toInt(ageMinSpinner.getSelectedItem().toString(), -1);
				if(selectedAge != -1){									
					String title = String.format("%d岁", selectedAge);
					ageMaxSpinner.setItemsTitle(title);
				}else{
					ageMaxSpinner.setItemsTitle("年龄");
					if(conditionLoaded){
						selectAgeOption(ageMaxSpinner, searchCondition.getAgeMax());
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});		
		
		heightMinSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Choosing "不限" as the minimum height also resets the maximum to its "不限" entry at
				// index 0.
				if(!heightMinSpinner.getSelectedItem().toString().equals("不限")){
					String title = heightMinSpinner.getSelectedItem().toString();
					heightMaxSpinner.setItemsTitle(title);
				}else{
					heightMaxSpinner.setItemsTitle("身高");
					heightMaxSpinner.setSelection(0);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_save:
			// Result code 1 with type "search" is what SearchListFragment.onActivityResult checks
			// for.
			intent.putExtra("type", "search");
			setResult(1,intent);
			finish();
			
			String minHeight = heightMinSpinner.getSelectedItem().toString();
			String maxHeight = heightMaxSpinner.getSelectedItem().toString();
			int min = -1,max = -1;
			// Labels map to the numbers sent: "不限" gives -1, "150以下" gives 0 and "190以上" gives
			// 250. Any other label is parsed, so "170" gives 170.
			if(minHeight.equals("不限"))
				min = -1;
			else if(minHeight.equals("150以下"))
				min = 0;
			else if(minHeight.equals("190以上"))
				min = 250;
			else
				min = Integer.valueOf(minHeight);
			
			if(maxHeight.equals("不限"))
				max = -1;
			else if(maxHeight.equals("150以下"))
				max = 0;
			else if(maxHeight.equals("190以上"))
				max = 250;
			else
				max = Integer.valueOf(maxHeight);
			// Argument order is region, age min, age max, height min, height max, education,
			// marriage, salary. Age labels that do not parse, such as "不限", become -1.
			searchCondition.update(selectedRegionId,
					NumberUtils.toInt(ageMinSpinner.getSelectedItem().toString(), -1),
					NumberUtils.toInt(ageMaxSpinner.getSelectedItem().toString(), -1),
					min,max,
					((Interest)eduSpinner.getSelectedItem()).getId(),
					((Interest)marriageSpinner.getSelectedItem()).getId(),
					((Interest)salarySpinner.getSelectedItem()).getId());
			break;
		case R.id.tv_online:
			
			// VIP users return type "online" to the caller; others are sent to the VIP service
			// screen and this screen stays open.
			if(settingsStore.getCurrentUser().isVip()){
				intent.putExtra("type", "online");
				setResult(1,intent);
				finish();
			}else{
				intent.setClass(this, MsApplication.getInstance().getVipServiceActivity());
				startActivity(intent);
			}
			break;
		case R.id.tv_photomore:
			
			// Same VIP gate as tv_online, returning type "photomore".
			if(settingsStore.getCurrentUser().isVip()){
				intent.putExtra("type", "photomore");
				setResult(1,intent);
				finish();
			}else{
				intent.setClass(this, MsApplication.getInstance().getVipServiceActivity());
				startActivity(intent);
			}
			break;
		case R.id.advanced_search:
			intent.setClass(this, MsApplication.getInstance().getVipServiceActivity());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
