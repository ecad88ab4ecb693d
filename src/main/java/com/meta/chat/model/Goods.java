package com.meta.chat.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A VIP package from getGoodSet: id, price, title, des, pic.
 */
public class Goods extends MeetUser {

	public Goods(JSONObject json) {
		super(json);
	}

	/** The template whose values fill the fields a reply leaves out. */
	public static Goods getFormat() {
		Goods goods = new Goods(null);
		goods.setProperty("id", -1);
		goods.setProperty("price", -1);
		goods.setProperty("title", "");
		goods.setProperty("des", "");
		goods.setProperty("pic", "");
		return goods;
	}

	public static List<Goods> parseList(String text, Goods template) {
		List<Goods> list = new ArrayList<Goods>();
		for (JSONObject item : toObjects(text)) {
			Goods goods = new Goods(null);
			goods.putAll(template);
			goods.putAll(new MeetUser(item));
			list.add(goods);
		}
		return list;
	}

	/** The amount to pay, sent to the pay screen as "pay". */
	public int getPrice() {
		return getInt("price");
	}

	public int getGoodsId() {
		return getInt("id");
	}
}
