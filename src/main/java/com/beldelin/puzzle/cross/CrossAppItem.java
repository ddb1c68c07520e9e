/*
 * Holds one promoted app's display data. The icon is loaded from its resource id once, at
 * construction, with the given context.
 */
package com.beldelin.puzzle.cross;

import android.content.Context;
import android.graphics.drawable.Drawable;

class CrossAppItem
{
	final String name;
	final String text;
	final String packageName;
	final Drawable icon;
	final float rating;
	final int count;

	CrossAppItem(Context context, String name, String text, String packageName, int iconRes, float rating, int count) {
		this.name = name;
		this.text = text;
		this.packageName = packageName;
		this.icon = context.getDrawable(iconRes);
		this.rating = rating;
		this.count = count;
	}
}
