/*
 * Caches one wall row's views for WallAdapter; greetIcon is also handed to GreetClickListener so a
 * tap can recolour it.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.meta.chat.view.IconView;

public class WallViewHolder {
	ImageView photo;
	TextView ageText;
	TextView vipIcon;
	TextView nameText;
	TextView areaText;
	TextView heightText;
	TextView incomeText;
	IconView greetIcon;
}
