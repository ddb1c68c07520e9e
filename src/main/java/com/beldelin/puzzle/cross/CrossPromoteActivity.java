/*
 * Shows a title-less screen that lists five other apps in a ListView, then wires up a back button.
 * onCreate inflates the layout, reads an optional "eventId" extra, builds the app items from
 * string and drawable resources, and hands them to an AppListAdapter. isAppInstalled asks the
 * PackageManager whether a package name is known on the device.
 */
package com.beldelin.puzzle.cross;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldelin.puzzle.cross.sdk.R;

import java.util.ArrayList;

public class CrossPromoteActivity extends Activity
{	
	private String eventId;
	LayoutInflater inflater;
	private ListView appList;
	private ImageView backButton;
	private AppListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tacoty_cross_app_list);
		// Stays null when the launching intent carries no "eventId" extra.
		eventId = getIntent().getStringExtra("eventId");
		inflater = LayoutInflater.from(this);
		// findViewById only finds these views after setContentView has inflated the layout.
		appList = (ListView)findViewById(R.id.cross_app_list);
		adapter = new AppListAdapter(this, createAppList());
		appList.setAdapter(adapter);
		backButton = (ImageView) findViewById(R.id.cross_title_back);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Builds the items in a fixed display order. Each item gets a localized description, a package
	 * name and an icon, and every item uses the same 4.5f and 235 values.
	 */
	private ArrayList<CrossAppItem> createAppList() 
	{
		ArrayList<CrossAppItem> appList = new ArrayList<CrossAppItem>();
		
		String text = getResources().getText(R.string.tacoty_cross_amazingsudoku).toString();
		appList.add(new CrossAppItem(this, "Sudoku", text, "cn.menue.nj.amazingsudoku", R.drawable.tacoty_cross_amazingsudoku, 4.5f, 235));

		text = getResources().getText(R.string.tacoty_cross_applock).toString();
		appList.add(new CrossAppItem(this, "AppLock", text, "cn.menue.applock.international", R.drawable.tacoty_cross_applock, 4.5f, 235));	

		text = getResources().getText(R.string.tacoty_cross_cacheclear).toString();
		appList.add(new CrossAppItem(this, "CacheClear", text, "cn.menue.cacheclear", R.drawable.tacoty_cross_cacheclear, 4.5f, 235));	
				
		text = getResources().getText(R.string.tacoty_cross_batterysaver).toString();
		appList.add(new CrossAppItem(this, "BatterySaver", text, "cn.menue.batterysave.international", R.drawable.tacoty_cross_batterysaver, 4.5f, 235));	
		
		text = getResources().getText(R.string.tacoty_cross_systemoptimize).toString();
		appList.add(new CrossAppItem(this, "SystemOptimize", text, "cn.menue.systemoptimize", R.drawable.tacoty_cross_systemoptimize, 4.5f, 235));	
		
		return appList;
	}
	
	final boolean isAppInstalled(String packageName)
	{
		// Null or empty names return false without querying the PackageManager.
		if ((packageName == null) || ("".equals(packageName)))
			return false;
		try
		{
			// With GET_UNINSTALLED_PACKAGES, this can also match a package that was removed but
			// kept its data.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (appInfo != null)
				return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		// Reached when the package is unknown, since NameNotFoundException is swallowed.
		return false;
	}
}
