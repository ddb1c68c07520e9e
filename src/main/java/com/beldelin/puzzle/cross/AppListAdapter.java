/*
 * Feeds a list of CrossAppItem rows to a list view, each showing an app's icon, name, text, rating
 * and count, plus an open or install label picked by whether its package is installed. Tapping a
 * row goes through openApp. The activity supplies the inflater and the install check.
 */
package com.beldelin.puzzle.cross;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldelin.puzzle.cross.sdk.R;

import java.util.List;

class AppListAdapter extends BaseAdapter
{
	private final CrossPromoteActivity activity;
	private final List<CrossAppItem> items;

	AppListAdapter(CrossPromoteActivity activity, List<CrossAppItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused when given, and only a fresh one is inflated. Every field below
		// is set again, so no earlier item's data stays on a reused row.
		if (row == null)
			row = activity.inflater.inflate(R.layout.tacoty_cross_app_item, parent, false);
		final CrossAppItem item = items.get(position);
		// This is checked on every bind, so the label follows installs and removals each time the
		// row is redrawn.
		boolean installed = activity.isAppInstalled(item.packageName);
		((ImageView) row.findViewById(R.id.cross_app_icon)).setImageDrawable(item.icon);
		((TextView) row.findViewById(R.id.cross_app_name)).setText(item.name);
		((TextView) row.findViewById(R.id.cross_app_text)).setText(item.text);
		((RatingBar) row.findViewById(R.id.cross_app_rating)).setRating(item.rating);
		((TextView) row.findViewById(R.id.cross_app_count)).setText("(" + item.count + ")");
		((TextView) row.findViewById(R.id.cross_app_state)).setText(installed ? R.string.cross_app_open : R.string.cross_app_install);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openApp(item.packageName);
			}
		});
		return row;
	}

	// An installed app is launched; one without a launch intent, or not installed, gets its store page.
	private void openApp(String packageName) {
		Intent intent = null;
		if (activity.isAppInstalled(packageName))
			intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null)
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		activity.startActivity(intent);
	}
}
