/*
 * Lets the signed-in user edit their own profile and their partner-preference conditions.
 * initViews sets the context, builds every spinner and its option list in bindViews, then initData
 * requests the user record. onResponse routes replies by action name: a getUserInfo reply fills
 * the form through fillForm, and a setUserinfo reply stores the saved user and closes the screen
 * with the new name. Birthday, area and bit-mask helpers sit beside the two save methods. Field
 * state such as birthday and the area ids is written by fillForm and read later by the date picker
 * and the save paths.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;
import com.meta.chat.net.ResponseListener;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.DictDao;
import com.meta.chat.model.Area;
import com.meta.chat.model.Interest;
import com.meta.chat.data.UserSession;
import com.meta.chat.model.UserInfo;
import com.meta.chat.util.Logger;
import com.meta.chat.util.SpinnerUtils;
import com.meta.chat.util.TimeUtils;
import com.meta.chat.view.CustomSpinner;
import com.tcza.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own click listener and as the ApiClient callback, so every request it sends comes
 * back to onResponse tagged with its action name.
 */
public class MyProfileEditTczaActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	TextView	nameText;
	TextView	birthdayText;
	CustomSpinner heightSpinner;
	CustomSpinner	regionProvSpinner;
	CustomSpinner	regionCitySpinner;
	CustomSpinner	nativeProvSpinner;
	CustomSpinner	nativeCitySpinner;
	CustomSpinner	marriageSpinner;
	CustomSpinner	tradeSpinner;
	CustomSpinner	eduSpinner;
	CustomSpinner	incomeSpinner;
	CustomSpinner	housingSpinner;
	CustomSpinner	carSpinner;
	CustomSpinner	bloodSpinner;
	CustomSpinner	partSpinner;
	CustomSpinner	liveSpinner;
	TextView traitText;
	TextView hobbyText;
	EditText	profileEdit;
	EditText	contactEdit;

	/**
	 * Holds the parsed profile from the last successful getUserInfo reply; it stays null until
	 * then.
	 */
	UserInfo		userInfo;
	/**
	 * Copied from the condition region and native ids in fillForm, beside regionId and nativeId
	 * which hold the user's own area ids.
	 */
	int taProvinceId, taNativeProvId;
	int				regionId, nativeId;

	/**
	 * Stays null until showBirthday runs; onClick checks it and onCreateDialog reads it.
	 */
	Date			birthday;


	@Override
	protected void initViews() {
		// Must be set before bindViews, which passes context to both DAOs and to every
		// ArrayAdapter it builds.
		context = this;
		bindViews();
		setTitleText("完善资料");
		setRightButton("保存", new SaveProfileListener(this));
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_profile_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_uname:
			// The dialog gets this activity twice, as context and as owner, plus the name
			// currently shown as its starting text.
			new UserNameEditDialog(this, this, nameText.getText().toString()).show();
			break;
		case R.id.birthday:
			// Calls onCreateDialog directly, so each click shows a newly built picker. Until the
			// profile has loaded there is no birthday to start it from.
			if (birthday != null) {
				onCreateDialog(v.getId()).show();
			}
			break;
		}
	}

	@Override
	protected boolean isTitleBarShown() {
		return false;
	}

	/**
	 * 初始化api服务器获取用户资料
	 */
	@Override
	protected void initData() {
		showLoading();
		// The action name "getUserInfo" given here is the string onResponse compares against to
		// route the reply.
		ApiRequest request = new ApiRequest(context, this, "getUserInfo");
		request.addParam("username", ApiClient.getInstance().getCurrentUsername());
		// The template lists the wanted fields as {placeholder} entries, with nested cond and tags
		// sections for the partner conditions. The reply string is handed whole to UserInfo in
		// onResponse.
		request.addParam("format",
				"{'userid':'{userid}','username':'{username}','groupid':'{groupid}','name':'{name}','appid':'{appid}','mob':'{mob}','birthday':'{birthday  t=yyyy-MM-dd}','sex':'{sex}','height':'{height}','region':'{region}','native':'{native}','mar':'{mar}','edu':'{edu}','trade':'{trade}','incom':'{incom}','hous':'{hous}','car':'{car}','blood':'{blood}','part':'{part}','live':'{live}','trait':'{trait}','hobby':'{hobby}','profile':'{profile}','logindate':'{logindate}','totalview':'{totalview}','prostate':'{prostate}','hascard':'{card}','isvip':'{isvip}','cond':\"<cond>{'age1':'{age1}','age2':'{age2}','hei1':'{hei1}','hei2':'{hei2}','region':'{region}','native':'{native}','mar':'{mar}','trade':'{trade}','edu':'{edu}','incom':'{incom}','profile':'{profile}'}</cond>\",'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}','tag3':'{tag3}','tag4':'{tag4}','tag5':'{tag5}','tag6':'{tag6}','tag7':'{tag7}','tag8':'{tag8}','tag9':'{tag9}','tag10':'{tag10}','tag11':'{tag11}','tag12':'{tag12}','tag13':'{tag13}','tag14':'{tag14}','tag15':'{tag15}','tag16':'{tag16}','tag17':'{tag17}','tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}','tag21':'{tag21}'}</tags>\",'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}','pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'</good>},</gifts>\",'alum':\"<alum>{'item':'{item}'},</alum>\",'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\"},'balance':'{balance}','counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}");
		ApiClient.getInstance().send(request);
	}

	@Override
	public void onResponse(int code, Object resObj, String act) {
		// Runs for every reply, failed or not, so the spinner from showLoading never stays up.
		hideLoading();
		if (act.equals("getUserInfo")) {
			// Any code other than 1 leaves the form empty and userInfo null, with no message
			// shown.
			if (code == 1) {
				userInfo = new UserInfo(resObj.toString());
				fillForm(userInfo);
			}
		} else if (act.equals("setUserinfo")) {
			if (code == 1) {
				showToast("资料修改成功");
				// Stores the record the server returns after the save, not the values typed into
				// the form.
				new UserSession(this).saveUser(new UserInfo(resObj.toString()));
				Intent intent = new Intent();
				intent.putExtra("name", nameText.getText().toString());
				// Result code 1 with a "name" extra gives the calling screen the edited nickname
				// without a reload.
				setResult(1, intent);
				finish();
			} else {
				showToast("资料修改失败");
			}
		} else if (act.equals("setCond")) {
		}
	}

	private void fillForm(UserInfo userInfo) {
		Logger.d("userInfo", userInfo.toString());
		nameText.setText(userInfo.getNickname());
		showBirthday(userInfo);
		// Matches by text the numeric entries built in bindViews; a height over 190 takes the
		// 190以上 entry, and one under 150 matches none and stays on 150以下.
		SpinnerUtils.selectByText(heightSpinner, userInfo.getHeight() > 190 ? "190以上" : userInfo.getHeight() + "");
		// Native is set before region; each call only selects the province spinner, looked up by
		// the area's id.
		setAreaSpinner(context, nativeProvSpinner, userInfo.getInt("native"));
		setAreaSpinner(context, regionProvSpinner, userInfo.getInt("region"));
		// Dictionary-backed spinners are matched by stored value and the plain-text lists by
		// label. Each helper gets the field in the form it is stored in.
		SpinnerUtils.selectByValue(marriageSpinner, userInfo.getMarriage());
		SpinnerUtils.selectByValue(tradeSpinner, userInfo.getTrade());
		SpinnerUtils.selectByValue(eduSpinner, userInfo.getEdu());
		SpinnerUtils.selectByText(incomeSpinner, userInfo.getIncome());
		SpinnerUtils.selectByText(housingSpinner, userInfo.getHousing());
		SpinnerUtils.selectByText(carSpinner, userInfo.getCar());
		SpinnerUtils.selectByValue(bloodSpinner, userInfo.getBlood());
		SpinnerUtils.selectByValue(partSpinner, userInfo.getPart());
		SpinnerUtils.selectByValue(liveSpinner, userInfo.getLive());
		SpinnerUtils.setOptionsText(traitText, userInfo.getTrait());
		SpinnerUtils.setOptionsText(hobbyText, userInfo.getHobby());

		profileEdit.setText(userInfo.getProfile());
		contactEdit.setText(userInfo.getContactInfo());
		// fill my partners profile
		SpinnerUtils.selectByText(age1Spinner, userInfo.getCondAgeMin());
		SpinnerUtils.selectByText(hei1Spinner, userInfo.getCondHeightMin());
		SpinnerUtils.selectByText(age2Spinner, userInfo.getCondAgeMax());
		SpinnerUtils.selectByText(hei2Spinner, userInfo.getCondHeightMax());

		// Condition areas go through SpinnerUtils.selectArea, not setAreaSpinner, and their
		// adapters start with the default Area entry.
		SpinnerUtils.selectArea(context, taNativeProvSpinner, userInfo.getCondNative());
		SpinnerUtils.selectArea(context, taRegionProvSpinner, userInfo.getCondRegion());
		SpinnerUtils.selectByValue(taMarriageSpinner, userInfo.getCondMarriage());
		SpinnerUtils.selectByValue(taTradeSpinner, userInfo.getCondTrade());
		SpinnerUtils.selectByValue(taEduSpinner, userInfo.getCondEdu());

		SpinnerUtils.selectByValue(taIncomeSpinner, userInfo.getCondIncome());
		taProfileEdit.setText(userInfo.getCondProfile());

		// Keeps the raw ids from the reply; the spinner selections above show only the province,
		// even when the id is a city.
		regionId = userInfo.getInt("region");
		nativeId = userInfo.getInt("native");

		taProvinceId = userInfo.getCondRegion();
		taNativeProvId = userInfo.getCondNative();

		// Read from the reply and kept, though no view on this screen shows them.
		intro = userInfo.getIntro();
		motto = userInfo.getMotto();
	}

	@SuppressLint("SimpleDateFormat")
	public void showBirthday(UserInfo userInfo) {
		// Parses the reply's date string, for example "1990-05-14", into a Date; the same pattern
		// appears in the request template.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			birthday = df.parse(userInfo.getString("birthday"));
		} catch (ParseException e) {
			e.printStackTrace();
			birthday = new Date();
			// On a parse failure the picker starts at today's month and day twenty years back;
			// Date.getYear counts from 1900, so the subtraction works on that offset.
			birthday.setYear(new Date().getYear() - 20);
		}
		Logger.d("setbirthday", birthday.getYear() + "-" + birthday.getMonth() + "-" + birthday.getDay());

		// Shows the date as year, month and day with Chinese unit characters, for example
		// 1990年05月14日.
		birthdayText.setText(TimeUtils.getFormatTime(birthday.getTime(), "yyyy年MM月dd日"));
	}

	int pendingHeight = -1, pendingRegion = -1, pendingNative = -1, pendingMarriage = -1, pendingTrade = -1, pendingEdu = -1, pendingIncome = -1, pendingHousing = -1,
			pendingCar = -1, pendingBlood = -1, pendingPart = -1, pendingLive = -1;

	String[] traitItems;
	String[] hobbyItems;
	boolean[] traitChecked;
	boolean[] hobbyChecked;

	int ageFilter = 0;
	int heightFilter = 0;

	Area regionArea = Area.createDefault();
	Area nativeArea = Area.createDefault();
	Area taRegionArea = Area.createDefault();
	Area taNativeArea = Area.createDefault();

	/**
	 * 查表
	 */
	DictDao dictDao;
	AreaDao areaDao;

	/**
	 * Must run after loadLayout has set the content view, since every findViewById here needs the
	 * inflated layout.
	 */
	private void bindViews() {
		nameText = (TextView) findViewById(R.id.tv_uname);
		nameText.setOnClickListener(this);
		birthdayText = (TextView) findViewById(R.id.birthday);
		heightSpinner = (CustomSpinner) findViewById(R.id.height);

		regionProvSpinner = (CustomSpinner) findViewById(R.id.region_prov);
		regionProvSpinner.setItemsTitle("省份");
		regionCitySpinner = (CustomSpinner) findViewById(R.id.region_city);
		regionCitySpinner.setItemsTitle("城市");

		nativeProvSpinner = (CustomSpinner) findViewById(R.id.native_prov);
		nativeProvSpinner.setItemsTitle("省份");
		nativeCitySpinner = (CustomSpinner) findViewById(R.id.native_city);
		nativeCitySpinner.setItemsTitle("城市");

		marriageSpinner = (CustomSpinner) findViewById(R.id.s_mar);
		marriageSpinner.setItemsTitle("婚史");
		tradeSpinner = (CustomSpinner) findViewById(R.id.s_trade);
		tradeSpinner.setItemsTitle("行业");
		eduSpinner = (CustomSpinner) findViewById(R.id.s_edu);
		eduSpinner.setItemsTitle("学历");
		incomeSpinner = (CustomSpinner) findViewById(R.id.s_incom);
		incomeSpinner.setItemsTitle("收入");
		housingSpinner = (CustomSpinner) findViewById(R.id.s_hous);
		housingSpinner.setItemsTitle("住房");
		carSpinner = (CustomSpinner) findViewById(R.id.s_car);
		carSpinner.setItemsTitle("汽车");
		bloodSpinner = (CustomSpinner) findViewById(R.id.s_blood);
		bloodSpinner.setItemsTitle("血型");
		partSpinner = (CustomSpinner) findViewById(R.id.s_part);
		partSpinner.setItemsTitle("美丽部位");
		liveSpinner = (CustomSpinner) findViewById(R.id.s_live);
		liveSpinner.setItemsTitle("婚前同居");

		traitText = (TextView) findViewById(R.id.s_trait);
		age1Spinner = (CustomSpinner) findViewById(R.id.age1);
		age2Spinner = (CustomSpinner) findViewById(R.id.age2);
		hei1Spinner = (CustomSpinner) findViewById(R.id.hei1);
		hei2Spinner = (CustomSpinner) findViewById(R.id.hei2);

		taRegionProvSpinner = (CustomSpinner) findViewById(R.id.ta_region_prov);
		taRegionProvSpinner.setItemsTitle("省份");
		taRegionCitySpinner = (CustomSpinner) findViewById(R.id.ta_region_city);
		taRegionCitySpinner.setItemsTitle("城市");

		taNativeProvSpinner = (CustomSpinner) findViewById(R.id.ta_native_prov);
		taNativeProvSpinner.setItemsTitle("省份");
		taNativeCitySpinner = (CustomSpinner) findViewById(R.id.ta_native_city);
		taNativeCitySpinner.setItemsTitle("城市");
		taMarriageSpinner = (CustomSpinner) findViewById(R.id.ta_s_mar);
		taMarriageSpinner.setItemsTitle("婚史");
		taTradeSpinner = (CustomSpinner) findViewById(R.id.ta_s_trade);
		taTradeSpinner.setItemsTitle("行业");
		taEduSpinner = (CustomSpinner) findViewById(R.id.ta_s_edu);
		taEduSpinner.setItemsTitle("学历");
		taIncomeSpinner = (CustomSpinner) findViewById(R.id.ta_s_incom);
		taIncomeSpinner.setItemsTitle("收入");
		taProfileEdit = (EditText) findViewById(R.id.et_ta_profile);

		birthdayText.setOnClickListener(this);
		findViewById(R.id.s_trait_add).setOnClickListener(new TraitAddClickListener(this));
		hobbyText = (TextView) findViewById(R.id.s_hobby);
		findViewById(R.id.s_hobby_add).setOnClickListener(new HobbyAddClickListener(this));
		profileEdit = (EditText) findViewById(R.id.et_profile);
		contactEdit = (EditText) findViewById(R.id.et_contact_info);
		// 查表
		dictDao = new DictDao(context);
		areaDao = new AreaDao(context);

		// 居住地
		List areas = areaDao.getAreas(-1);
		regionProvSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, areas));
		regionProvSpinner.setOnItemSelectedListener(new RegionProvinceSelectedListener(this));

		regionCitySpinner.setOnItemSelectedListener(new RegionCitySelectedListener(this));

		// 籍贯
		nativeProvSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, areas));
		nativeProvSpinner.setOnItemSelectedListener(new NativeProvinceSelectedListener(this));

		nativeCitySpinner.setOnItemSelectedListener(new NativeCitySelectedListener(this));

		List marriages = dictDao.getItems(DictDao.MARRIAGE);
		List trades = dictDao.getItems(DictDao.TRADE);
		List edus = dictDao.getItems(DictDao.EDU);
		List incomes = dictDao.getItems(DictDao.INCOME);
		// The housing, car and live lists are two-entry text lists; housing and car are filled by
		// text match in fillForm.
		List housings = new ArrayList();
		housings.add("无");
		housings.add("有");
		List cars = new ArrayList();
		cars.add("无");
		cars.add("有");
		List lives = new ArrayList();
		lives.add("无");
		lives.add("有");
		List bloods = dictDao.getItems(DictDao.BLOOD);
		List parts = dictDao.getItems(DictDao.PART);
		List liveOptions = dictDao.getItems(DictDao.LIVE);

		// Builds 43 labels: index 0 is "150以下", indexes 1 to 41 hold 150 to 190, and index 42 is
		// "190以上". A height h sits at index h - 149, so 170 is at 21.
		List heights = new ArrayList();
		heights.add("150以下");
		for (int i = 150; i <= 190; i++) {
			heights.add(String.valueOf(i));
		}
		heights.add("190以上");

		heightSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, heights));
		// The listener gets the same list as the adapter, so list positions map straight to
		// labels.
		heightSpinner.setOnItemSelectedListener(new HeightSelectedListener(this, heights));

		marriageSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, marriages));
		marriageSpinner.setOnItemSelectedListener(new MarriageSelectedListener(this, marriages));

		tradeSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, trades));
		tradeSpinner.setOnItemSelectedListener(new TradeSelectedListener(this, trades));
		eduSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, edus));
		eduSpinner.setOnItemSelectedListener(new EduSelectedListener(this, edus));

		incomeSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, incomes));
		incomeSpinner.setOnItemSelectedListener(new IncomeSelectedListener(this, incomes));

		housingSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, housings));
		housingSpinner.setOnItemSelectedListener(new HousingSelectedListener(this));

		carSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, cars));
		carSpinner.setOnItemSelectedListener(new CarSelectedListener(this));

		bloodSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, bloods));
		bloodSpinner.setOnItemSelectedListener(new BloodSelectedListener(this, bloods));

		partSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, parts));
		partSpinner.setOnItemSelectedListener(new PartSelectedListener(this, parts));

		liveSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, liveOptions));
		liveSpinner.setOnItemSelectedListener(new LiveSelectedListener(this, liveOptions));

		// 对方信息
		List taAreas = areaDao.getAreas(-1);
		taAreas.add(0, Area.createDefault());
		taRegionProvSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, taAreas));
		taRegionProvSpinner.setOnItemSelectedListener(new TaRegionProvinceSelectedListener(this));

		taRegionCitySpinner.setOnItemSelectedListener(new TaRegionCitySelectedListener(this));

		// 籍贯
		taNativeProvSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, taAreas));
		taNativeProvSpinner.setOnItemSelectedListener(new TaNativeProvinceSelectedListener(this));

		taNativeCitySpinner.setOnItemSelectedListener(new TaNativeCitySelectedListener(this));

		// Each condition list gets a default Interest at position 0, which setSelection(0) below
		// shows first; the own-profile lists above do not have this entry.
		taMarriageOptions = dictDao.getItems(DictDao.MARRIAGE);
		taMarriageOptions.add(0, Interest.createDefault());
		taTradeOptions = dictDao.getItems(DictDao.TRADE);
		taTradeOptions.add(0, Interest.createDefault());
		taEduOptions = dictDao.getItems(DictDao.EDU);
		taEduOptions.add(0, Interest.createDefault());
		taIncomeOptions = dictDao.getItems(DictDao.INCOME);
		taIncomeOptions.add(0, Interest.createDefault());

		// ta条件
		heightOptions.add("不限");
		// Both option lists are fields that bindViews only appends to, so it must run once per
		// instance or the entries repeat. Heights give "不限" plus 150 to 189, 41 entries; ages give
		// "不限" plus 16 to 99, 85 entries.
		for (int i = 150; i < 190; i++) {
			heightOptions.add(String.valueOf(i));
		}
		ageOptions.add("不限");
		for (int i = 16; i < 100; i++) {
			ageOptions.add(String.valueOf(i));
		}
		hei1Spinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, heightOptions));
		hei2Spinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, heightOptions));
		// Position 0 is "不限", so the min and max bounds start unset before fillForm picks stored
		// values.
		hei1Spinner.setSelection(0);
		hei2Spinner.setSelection(0);
		hei1Spinner.setOnItemSelectedListener(new MinHeightSelectedListener(this));
		hei2Spinner.setOnItemSelectedListener(new MaxHeightSelectedListener(this));
		age1Spinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, ageOptions));
		age2Spinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, ageOptions));
		age1Spinner.setSelection(0);
		age2Spinner.setSelection(0);
		age1Spinner.setOnItemSelectedListener(new MinAgeSelectedListener(this));
		age2Spinner.setOnItemSelectedListener(new MaxAgeSelectedListener(this));

		taMarriageSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, taMarriageOptions));
		taMarriageSpinner.setSelection(0);
		taTradeSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, taTradeOptions));
		taTradeSpinner.setSelection(0);
		taEduSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, taEduOptions));
		taEduSpinner.setSelection(0);
		taIncomeSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, taIncomeOptions));
		taIncomeSpinner.setSelection(0);
	}

	/**
	 * Filled by field initializers when the object is built, so ageOptions and heightOptions exist
	 * before bindViews appends to them.
	 */
	List tagList = new ArrayList();
	List tagOptions = new ArrayList();
	List ageOptions = new LinkedList();
	List heightOptions = new LinkedList();
	CustomSpinner age1Spinner, age2Spinner, hei1Spinner, hei2Spinner, taRegionProvSpinner, taRegionCitySpinner, taNativeProvSpinner, taNativeCitySpinner, taMarriageSpinner,
			taTradeSpinner, taEduSpinner, taIncomeSpinner;
	EditText taProfileEdit;
	String intro, motto;

	List taMarriageOptions, taTradeOptions, taEduOptions, taIncomeOptions;

	/**
	 * Sends every own-profile field as it is passed in, using the same field names the getUserInfo
	 * template uses. The reply comes back to onResponse as "setUserinfo", which closes the screen
	 * on success.
	 */
	public void saveUserInfo(String name, String birth, int height, int region, int nativ, int marriage, int trade, int edu, int income, int housing, int car, int blood, int part, int live, int trait, int hobby, String profile,
			String mob) {
		ApiRequest request = new ApiRequest(context, this, "setUserinfo");
		request.addParam("format",
				"{'userid':'{userid}','username':'{username}','groupid':'{groupid}','name':'{name}','appid':'{appid}','mob':'{mob}','birthday':'{birthday  t=yyyy-MM-dd}','sex':'{sex}','height':'{height}','region':'{region}','native':'{native}','mar':'{mar}','edu':'{edu}','trade':'{trade}','incom':'{incom}','hous':'{hous}','car':'{car}','blood':'{blood}','part':'{part}','live':'{live}','trait':'{trait}','hobby':'{hobby}','profile':'{profile}','logindate':'{logindate}','totalview':'{totalview}','prostate':'{prostate}','hascard':'{card}','isvip':'{isvip}','cond':\"<cond>{'age1':'{age1}','age2':'{age2}','hei1':'{hei1}','hei2':'{hei2}','region':'{region}','native':'{native}','mar':'{mar}','trade':'{trade}','edu':'{edu}','incom':'{incom}','profile':'{profile}'}</cond>\",'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}','tag3':'{tag3}','tag4':'{tag4}','tag5':'{tag5}','tag6':'{tag6}','tag7':'{tag7}','tag8':'{tag8}','tag9':'{tag9}','tag10':'{tag10}','tag11':'{tag11}','tag12':'{tag12}','tag13':'{tag13}','tag14':'{tag14}','tag15':'{tag15}','tag16':'{tag16}','tag17':'{tag17}','tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}','tag21':'{tag21}'}</tags>\",'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}','pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'</good>},</gifts>\",'alum':\"<alum>{'item':'{item}'},</alum>\",'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\"},'balance':'{balance}','counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}");
		request.addParam("name", name);
		request.addParam("birthday", birth);
		request.addParam("height", height);
		request.addParam("region", region);
		request.addParam("native", nativ);
		request.addParam("mar", marriage);
		request.addParam("trade", trade);
		request.addParam("edu", edu);
		request.addParam("incom", income);
		request.addParam("hous", housing);
		request.addParam("car", car);
		request.addParam("blood", blood);
		request.addParam("part", part);
		request.addParam("live", live);
		request.addParam("trait", trait);
		request.addParam("hobby", hobby);
		request.addParam("profile", profile);
		request.addParam("mob", mob);
		ApiClient.getInstance().send(request);
	}

	/**
	 * The parameters run marriage, edu, trade, income, unlike saveUserInfo's marriage, trade, edu,
	 * income, so callers must match this order. The setCond reply only hides the loading view.
	 */
	public void saveCondition(int age1, int age2, int hei1, int hei2, int region, int nativ, int marriage, int edu, int trade, int income, String profile) {
		ApiRequest request = new ApiRequest(context, this, "setCond");
		request.addParam("format",
				"{'userid':'{userid}','username':'{username}','groupid':'{groupid}','name':'{name}','appid':'{appid}','mob':'{mob}','birthday':'{birthday  t=yyyy-MM-dd}','sex':'{sex}','height':'{height}','region':'{region}','native':'{native}','mar':'{mar}','edu':'{edu}','trade':'{trade}','incom':'{incom}','hous':'{hous}','car':'{car}','blood':'{blood}','part':'{part}','live':'{live}','trait':'{trait}','hobby':'{hobby}','profile':'{profile}','logindate':'{logindate}','totalview':'{totalview}','prostate':'{prostate}','hascard':'{card}','isvip':'{isvip}','cond':\"<cond>{'age1':'{age1}','age2':'{age2}','hei1':'{hei1}','hei2':'{hei2}','region':'{region}','native':'{native}','mar':'{mar}','trade':'{trade}','edu':'{edu}','incom':'{incom}','profile':'{profile}'}</cond>\",'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}','tag3':'{tag3}','tag4':'{tag4}','tag5':'{tag5}','tag6':'{tag6}','tag7':'{tag7}','tag8':'{tag8}','tag9':'{tag9}','tag10':'{tag10}','tag11':'{tag11}','tag12':'{tag12}','tag13':'{tag13}','tag14':'{tag14}','tag15':'{tag15}','tag16':'{tag16}','tag17':'{tag17}','tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}','tag21':'{tag21}'}</tags>\",'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}','pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'</good>},</gifts>\",'alum':\"<alum>{'item':'{item}'},</alum>\",'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\"},'balance':'{balance}','counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}");
		request.addParam("Age1", age1);
		request.addParam("Age2", age2);
		request.addParam("Hei1", hei1);
		request.addParam("Hei2", hei2);
		request.addParam("region", region);
		request.addParam("native", nativ);
		request.addParam("edu", edu);
		request.addParam("mar", marriage);
		request.addParam("incom", income);
		request.addParam("trade", trade);

		request.addParam("profile", profile);
		ApiClient.getInstance().send(request);
		// Called after send; onResponse hides it when the reply arrives.
		showLoading();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Date.getYear is years since 1900, so 1900 is added back. getMonth is zero-based, like
		// the month DatePickerDialog takes, and getDate is the day of the month.
		return new DatePickerDialog(this, new BirthdaySetListener(this), birthday.getYear() + 1900, birthday.getMonth(), birthday.getDate());
	}

	/**
	 * Returns each TRAIT dictionary entry whose value bits are all set in mask, in dictionary
	 * order.
	 */
	public List getTraitsByMask(int mask) {
		List options = dictDao.getItems(DictDao.TRAIT);
		List rs = new LinkedList();
		for (Iterator it = options.iterator(); it.hasNext();) {
			Interest intr = (Interest) it.next();
			int sub_mask = intr.getValue();
			// For example, mask 5 (binary 101) against values 1, 2 and 4 keeps 1 and 4 and drops
			// 2, since 5 & 2 is 0. An entry with value 0 is kept for any mask of 0 or more.
			if (mask >= sub_mask && (mask & sub_mask) == sub_mask) {
				rs.add(intr);
			}
		}
		return rs;
	}

	/**
	 * Same bit-subset test as getTraitsByMask, run over the HOBBY dictionary.
	 */
	public List getHobbiesByMask(int mask) {
		List options = dictDao.getItems(DictDao.HOBBY);
		List rs = new LinkedList();
		for (Iterator it = options.iterator(); it.hasNext();) {
			Interest intr = (Interest) it.next();
			int sub_mask = intr.getValue();
			if (mask >= sub_mask && (mask & sub_mask) == sub_mask) {
				rs.add(intr);
			}
		}
		return rs;
	}

	Context context;
	/**
	 * 设置地区下拉菜单各项
	 */
	public void setAreaSpinner(Context context, CustomSpinner spinner, int areaId) {
		try {
			AreaDao areaDao = new AreaDao(context);
			Area area;
			if (areaId == -1) {
				// With no area set (-1), the first child of the root area is looked up again by
				// its id and used instead.
				area = areaDao.getArea(((Area) (areaDao.getArea(-1).getChildren().get(0))).getId());
			} else {
				area = areaDao.getArea(areaId);
			}
			// 如果不是省级，只能存到市级
			if (area.getParentId() > 0) {
				Area prov = areaDao.getArea(area.getParentId());
				setSpinnerSelection(spinner, prov.getId());
			} else {// 如果是省级
				setSpinnerSelection(spinner, area.getId());
			}
		} catch (Exception e) {
			Logger.error("MyProfileEditActivity", "setArea() :" + e.toString());
		}
	}

	/**
	 * 循环比较SelectionArea
	 * 
	 * @param spinner
	 * @param areaId
	 */
	public void setSpinnerSelection(CustomSpinner spinner, int areaId) {
		try {
			if (spinner == null || areaId == -1 || spinner.getAdapter() == null) {
				return;
			}
			for (int i = 0; i < spinner.getAdapter().getCount(); ++i) {
				Object item = spinner.getAdapter().getItem(i);
				// Casts every item to Area, so only spinners whose adapters hold Area objects can
				// be passed here; any other item type throws and is logged by the catch below.
				if (((Area) item).getId() == areaId) {
					spinner.setSelection(i);
					return;
				}
			}
		} catch (Exception e) {
			Logger.error("MyProfileEditActivity", "setSelectionArea() :" + e.toString());
		}
	}
}
