/*
 * Wraps a user's JSON and reads each key with MeetUser's defaults of "" and 0. Some getters turn
 * stored numbers into display text: region through AreaDao, income, trait and hobby through
 * DictDao, and house and car into 有 or 无. prostate, trait and hobby are bit masks. The cond
 * getters parse the nested "cond" value anew on every call.
 */
package com.meta.chat.model;

import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.DictDao;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

/**
 * A user as the server's templates fill it: userid, username, name, sex (384 male, 385 female),
 * birthday (yyyy-MM-dd), height, region, the dictionary values, prostate bits (1 head photo,
 * 2 account, 4 basic profile) and the partner conditions under "cond".
 */
public class UserInfo extends MeetUser {

	public UserInfo(String text) {
		super(text);
	}

	public UserInfo(JSONObject json) {
		super(json);
	}

	/** The template of a user list: the values a reply leaves out. */
	public static UserInfo getDefault() {
		// String fields start as "" and numeric ones as 0, but region starts as -1 so a user
		// without one reads as no limit.
		UserInfo user = new UserInfo(new JSONObject());
		for (String key : new String[] {"userid", "username", "name", "birthday", "profile"}) {
			user.setProperty(key, "");
		}
		for (String key : new String[] {"sex", "height", "incom", "isvip", "prostate"}) {
			user.setProperty(key, 0);
		}
		user.setProperty("region", -1);
		return user;
	}

	/** The head image of a user (by userid or username). */
	public static String getHeadUrl(String id) {
		// Builds the URL from the configured server URL, so id "42" gives serverUrl + "head/42".
		return AppConfig.serverUrl + "head/" + id;
	}

	public static String getPictureUrl(String key) {
		return AppConfig.serverUrl + "pic/" + key;
	}

	public static String getVoiceUrl(String key) {
		return AppConfig.serverUrl + "voice/" + key;
	}

	public String getUserId() {
		return getString("userid");
	}

	public String getUsername() {
		return getString("username");
	}

	public String getNickname() {
		return getString("name");
	}

	public int getSex() {
		return getInt("sex");
	}

	public int getAge() {
		try {
			Calendar birth = Calendar.getInstance();
			// Locale.US fixes how the digits of the pattern are parsed.
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getString("birthday")));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			// The year difference drops by one until this year's birthday is reached. Born on day
			// 161 and checked on day 60 twenty-four years later gives 24 − 1 = 23.
			if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return age;
		} catch (ParseException e) {
			return getInt("age");
		}
	}

	public int getHeight() {
		return getInt("height");
	}

	public String getArea() {
		// An unknown region, such as -1, gives no area and so "".
		Area area = new AreaDao(MsApplication.getInstance()).getArea(getInt("region"));
		return area == null ? "" : area.getName();
	}

	public String getIncome() {
		// A value missing from the income table gives "".
		return new DictDao(MsApplication.getInstance()).getName(DictDao.INCOME, getInt("incom"));
	}

	public int getMarriage() {
		return getInt("mar");
	}

	public int getTrade() {
		return getInt("trade");
	}

	public int getEdu() {
		return getInt("edu");
	}

	public String getHousing() {
		// Only a value of 1 reads as 有; a missing key or any other value reads as 无.
		return getInt("hous") == 1 ? "有" : "无";
	}

	public String getCar() {
		return getInt("car") == 1 ? "有" : "无";
	}

	public int getBlood() {
		return getInt("blood");
	}

	public int getPart() {
		return getInt("part");
	}

	public int getLive() {
		return getInt("live");
	}

	/** The names of the trait flags set in "trait". */
	public String getTrait() {
		return namesOf(DictDao.TRAIT, getInt("trait"));
	}

	public String getHobby() {
		return namesOf(DictDao.HOBBY, getInt("hobby"));
	}

	private String namesOf(int type, int mask) {
		StringBuilder names = new StringBuilder();
		// Entries are checked in file order, and the name of each entry whose value shares a bit
		// with mask is appended, joined by single spaces. For example, mask 5 with entries 1, 2
		// and 4 gives the names of 1 and 4.
		for (Iterator it = new DictDao(MsApplication.getInstance()).getItems(type).iterator(); it.hasNext();) {
			Interest item = (Interest) it.next();
			if ((mask & item.getValue()) != 0) {
				names.append(names.length() > 0 ? " " : "").append(item.getName());
			}
		}
		return names.toString();
	}

	public String getProfile() {
		return getString("profile");
	}

	public String getContactInfo() {
		return getString("mob");
	}

	public String getIntro() {
		return getString("intro");
	}

	public String getMotto() {
		return getString("motto");
	}

	public boolean isVip() {
		return getInt("isvip") == 1;
	}

	public int getProState() {
		return getInt("prostate");
	}

	public boolean hasAvatar() {
		// In prostate, bit 1 marks a head photo, 2 an account and 4 a basic profile.
		return (getProState() & 1) != 0;
	}

	public boolean hasAccount() {
		return (getProState() & 2) != 0;
	}

	public boolean hasBasicProfile() {
		return (getProState() & 4) != 0;
	}

	public String getAvatarUrl() {
		return getHeadUrl(getUserId());
	}

	public boolean isGreeted() {
		return getInt("greeted") == 1;
	}

	public void setGreeted(boolean greeted) {
		setProperty("greeted", greeted ? 1 : 0);
	}

	private MeetUser cond() {
		// "cond" may be a nested object or its JSON text; a missing key yields an empty object, so
		// the cond getters return "" or 0.
		return getObject("cond");
	}

	public String getCondAgeMin() {
		return cond().getString("age1");
	}

	public String getCondHeightMin() {
		return cond().getString("hei1");
	}

	public String getCondAgeMax() {
		return cond().getString("age2");
	}

	public String getCondHeightMax() {
		return cond().getString("hei2");
	}

	public int getCondRegion() {
		return cond().getInt("region");
	}

	public int getCondNative() {
		return cond().getInt("native");
	}

	public int getCondMarriage() {
		return cond().getInt("mar");
	}

	public int getCondTrade() {
		return cond().getInt("trade");
	}

	public int getCondEdu() {
		return cond().getInt("edu");
	}

	public int getCondIncome() {
		return cond().getInt("incom");
	}

	public String getCondProfile() {
		return cond().getString("profile");
	}
}
