/*
 * Applies filter effects to the image from the application's edit history, with a thumbnail
 * gallery for choosing the effect. onStart starts a FilterPhotoThread, and onStop either cancels
 * it or releases the source and result bitmaps directly, so effect resources live only while the
 * screen is visible. Picking a thumbnail stores the gallery's effect index and starts a
 * FilterProcessRunnable thread. The ensure button and the save choice start a FilterSaveRunnable
 * thread, while cancel, back and a cancelled progress overlay just finish. Holding the contrast
 * view flips showFilter and posts message 0 to the handler.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.directtap.DirectTap;
import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.sh.beautycamera.engine.CancelListener;
import com.brirovia.sh.beautycamera.engine.ProgressDialogController;
import com.brirovia.sh.beautycamera.engine.SaveChoiceListener;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.beautycamera.view.CropImageView;
import com.brirovia.sh.beautycamera.view.FilterSpaceLayout;
import com.brirovia.sh.common.social.AppContent;

import org.BeautyCameraProcess.BeautyCameraProcess;

public class FilterPhotoActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, CancelListener, SaveChoiceListener {

	/**
	 * Fetched from the application in onCreate before initViews, so it is set before onStart
	 * starts the effect task.
	 */
	UndoRedoManager editHistory;
	private AdMob adMob;
	
	private ViewGroup rootLayout = null;
	ProgressDialogController loadingOverlay = null;
	
	private View cancelView;
	private View ensureView;
	/**
	 * releaseEffectResources recycles this bitmap, like resultBitmap, if it is still live, and
	 * then sets it to null.
	 */
	Bitmap originalBitmap;
	View contrastView;
	CropImageView cropImageView;
	private ViewGroup thumbListLayout;
	private FilterSpaceLayout filterGallery;
	
	Bitmap resultBitmap = null;
	float imageAngle = 0;
	/**
	 * Cleared while the contrast view is pressed and set again on release.
	 */
	boolean showFilter = true;
	/**
	 * Effect index read from the gallery once in initFilterGallery and again on every thumbnail
	 * click.
	 */
	int filterIndex = 0;
	
	/**
	 * Non-null from onStart until stopEffectTask clears it.
	 */
	private FilterPhotoThread effectTask = null;

	Handler handler = new FilterPhotoHandler(this);

	
	
	@Override
	protected void onCreate(Bundle bundle) {		
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
		}
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filter_photo_layout);
		
		editHistory = ((AppContent)getApplication()).getEditHistory();
		
		initData(this);
		initViews(this);
	}
	
	public void initData(Context context) {
	}
	
	public void initViews(Context context) {
		rootLayout = (ViewGroup) findViewById(R.id.layout);
		cancelView = findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		ensureView = findViewById(R.id.ensure);
		ensureView.setOnClickListener(this);
		contrastView = findViewById(R.id.contrast);
		contrastView.setOnTouchListener(this);
		cropImageView = (CropImageView) findViewById(R.id.cropimageview);
		thumbListLayout = (ViewGroup) findViewById(R.id.thumb_list);
		filterGallery = (FilterSpaceLayout) findViewById(R.id.filtergallery);
		// The gallery is set up before the overlay exists, and its item clicks come back to this
		// activity.
		initFilterGallery();
		loadingOverlay = new ProgressDialogController(rootLayout);
		// A cancelled overlay reaches onCancelled, which finishes the activity.
		loadingOverlay.setCancelListener(this);

		adMob = new AdMob(this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
        adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeActivity();
			handled = true;
			break;
		case KeyEvent.KEYCODE_MENU:			
			int visibility = thumbListLayout.getVisibility();
			// Menu toggles the thumbnail list between VISIBLE and INVISIBLE, so the list keeps its
			// space while hidden.
			thumbListLayout.setVisibility((visibility == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();
		startEffectTask();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		DirectTap.Icon.load(this);
		
		adMob.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopEffectTask();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		adMob.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		adMob.destroy();
	}

	@Override
	public void onClick(View view) {
		if (view == cancelView) {
			closeActivity();
		} else if (view == ensureView) {
			startSaveTask();
		}
	}

	/**
	 * Pushes resultBitmap as a new history state, between showing and refreshing the progress
	 * overlay; a failing push is printed and ignored. The bitmap is not recycled here;
	 * releaseEffectResources handles that later.
	 */
	final void saveFilterResult() {
		loadingOverlay.showProgress();

		try {
			editHistory.pushState(resultBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		loadingOverlay.refreshView();
	}

	private void startEffectTask() {
		effectTask = new FilterPhotoThread(this);
		effectTask.start();
	}

	/**
	 * Cancels a task that is still running; with an idle task or no task, resources are released
	 * here instead. Afterwards the view's image is cleared and all pending handler messages and
	 * callbacks are dropped, so none arrive after stop.
	 */
	private void stopEffectTask() {
		boolean stopped = false;

		if (effectTask != null) {
			if (!effectTask.isIdle()) {
				effectTask.cancel();
				stopped = true;
			}
			effectTask = null;
		}

		// a cancelled task releases the effect resources itself
		if (!stopped) {
			releaseEffectResources();
		}
				
		if (cropImageView != null && cropImageView.getImage() != null) {
			cropImageView.setImage(null);
		}
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Synchronized on the activity, so two calls never overlap. The isRecycled checks make a
	 * repeated call skip the bitmaps, and exceptions from BeautyCameraProcess.b() are printed and
	 * swallowed.
	 */
	final synchronized void releaseEffectResources() {
		Log.w("FilterPhotoActivity", "releaseEffectRes begin");
		if (originalBitmap!= null && !originalBitmap.isRecycled()) {
			Log.w("FilterPhotoActivity", "release src photo");
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			Log.w("FilterPhotoActivity", "release dst photo");
			resultBitmap.recycle();
			resultBitmap = null;
		}

		try {
			Log.w("FilterPhotoActivity", "end image filter");
			BeautyCameraProcess.b();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.w("FilterPhotoActivity", "releaseEffectRes end");
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = true;
		if (view == contrastView) {
			switch (event.getAction()) {
			// Pressing the contrast view clears showFilter and releasing sets it again. Each
			// change posts message 0 so the handler can react to the new flag.
			case MotionEvent.ACTION_DOWN:
				showFilter = false;
				handler.sendEmptyMessage(0);
				break;
			case MotionEvent.ACTION_UP:	
				showFilter = true;
				handler.sendEmptyMessage(0);				
				break;
			default:
				// Other actions, such as moves, go to the view's own touch handling.
				handled = view.onTouchEvent(event);
				break;
			}
		} else {
			// Touches on any other view are not consumed.
			handled = false;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index comes from the gallery rather than from position, and each click starts its
		// own processing thread.
		filterIndex = filterGallery.getEffectIndex();
		(new Thread(new FilterProcessRunnable(this))).start();
	}

	@Override
	public void onSave() {
		startSaveTask();
	}

	@Override
	public void onDiscard() {
		finish();
	}

	@Override
	public void onCancelled() {
		finish();
	}

	private void closeActivity() {
		finish();
	}	

	private void startSaveTask() {
		(new Thread(new FilterSaveRunnable(this))).start();
	}

	private void initFilterGallery() {
		// filterIndex is read only after the key and filter list are set.
		filterGallery.setEffectIndexKey("photo_filter");
		filterGallery.setFilterList(R.xml.filter_photo_gallery_thumb_list);
		filterGallery.setItemClickListener(this);
		filterIndex = filterGallery.getEffectIndex();
	}
}
