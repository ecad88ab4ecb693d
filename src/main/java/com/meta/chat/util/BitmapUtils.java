/*
 * Returns a copy of a bitmap with its corners cut round to a given radius, by drawing a rounded
 * rectangle as a mask and then drawing the bitmap through it.
 */
package com.meta.chat.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Rounded corners for heads.
 */
public class BitmapUtils {

	public static Drawable toRoundCorner(BitmapDrawable drawable, int radiusPx) {
		return new BitmapDrawable(null, toRoundCorner(drawable.getBitmap(), radiusPx));
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int radiusPx) {
		// ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radiusPx, radiusPx, paint);
		// SRC_IN keeps bitmap pixels only where the rounded rectangle was already painted, so
		// nothing shows outside it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
