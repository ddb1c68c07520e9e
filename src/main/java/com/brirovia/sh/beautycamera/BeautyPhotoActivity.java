/*
 * Beautifies the history's current image on worker threads and lets the user save or leave.
 * onStart starts a process thread, and each slider release starts a param thread. Touching the
 * contrast view flips showBeauty and messages the handler. Ensure runs a save runnable on a new
 * thread, while cancel, back and a cancelled progress dialog all finish the screen. onStop cancels
 * any busy thread, which then frees the bitmaps itself; with none busy, it frees them directly.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.brirovia.sh.beautycamera.engine.CancelListener;
import com.brirovia.sh.beautycamera.engine.ProgressDialogController;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.beautycamera.view.CropImageView;
import com.brirovia.sh.beautycamera.view.PercentSeekBar;
import com.brirovia.sh.common.social.AppContent;

import org.BeautyCameraProcess.BeautyCameraProcess;

/**
 * Beautifies the current history image. The sliders adjust the result, ensure pushes it as a new
 * state, and cancel leaves without touching the history.
 */
public class BeautyPhotoActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener, CancelListener {

	/**
	 * The application-wide history from AppContent, so a state pushed here is what the other
	 * screens read next.
	 */
	UndoRedoManager editHistory;
	ProgressDialogController loadingOverlay = null;

	private View cancelView;
	private View ensureView;
	View contrastView;
	CropImageView cropImageView;
	PercentSeekBar noiseSeekBar;
	PercentSeekBar smoothSeekBar;
	PercentSeekBar contrastSeekBar;
	PercentSeekBar textureSeekBar;

	Bitmap originalBitmap;
	Bitmap beautyBitmap;
	/**
	 * Set by onTouch just before each message 0 is sent to the handler.
	 */
	boolean showBeauty = true;
	float imageAngle = 0;

	/**
	 * Kept so stopBeautyTask can cancel them; it nulls both, and onStart creates a fresh process
	 * thread on each start.
	 */
	private BeautyProcessThread processThread = null;
	private BeautyParamThread paramThread = null;

	Handler handler = new BeautyPhotoHandler(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView, so this order cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_beauty_photo_layout);

		// The cast requires the manifest's application class to be AppContent.
		editHistory = ((AppContent) getApplication()).getEditHistory();

		cancelView = findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		ensureView = findViewById(R.id.ensure);
		ensureView.setOnClickListener(this);
		contrastView = findViewById(R.id.contrast);
		contrastView.setOnTouchListener(this);
		cropImageView = (CropImageView) findViewById(R.id.cropimageview);
		noiseSeekBar = initSeekBar(R.id.noise_seekbar);
		smoothSeekBar = initSeekBar(R.id.smooth_seekbar);
		contrastSeekBar = initSeekBar(R.id.contrast_seekbar);
		textureSeekBar = initSeekBar(R.id.texture_seekbar);
		// refreshView redraws the image view, which shows the result the param thread changed in place
		loadingOverlay = new ProgressDialogController(cropImageView);
		loadingOverlay.setCancelListener(this);
	}

	private PercentSeekBar initSeekBar(int id) {
		PercentSeekBar seekBar = (PercentSeekBar) findViewById(id);
		seekBar.setOnSeekBarChangeListener(this);
		return seekBar;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		processThread = new BeautyProcessThread(this);
		processThread.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopBeautyTask();
	}

	@Override
	public void onClick(View view) {
		if (view == cancelView) {
			finish();
		} else if (view == ensureView) {
			(new Thread(new BeautyPhotoSaveRunnable(this))).start();
		}
	}

	/**
	 * beautyBitmap is not recycled here: pushState keeps its own copy and the bitmap is freed in
	 * releaseBeautyResources.
	 */
	final void saveResult() {
		loadingOverlay.showProgress();
		// A failed push is only printed, so refreshView still runs and the screen stays on the
		// pre-push image.
		try {
			editHistory.pushState(beautyBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingOverlay.refreshView();
	}

	/**
	 * Called by a cancelled thread once it is done with the bitmaps.
	 */
	final void onProcessCancelled() {
		releaseBeautyResources();
	}

	/**
	 * Running threads are cancelled and free the resources themselves. Without one, they are
	 * freed here instead.
	 */
	private void stopBeautyTask() {
		// True once any thread is cancelled; that thread frees the bitmaps through
		// onProcessCancelled, so they are not freed here as well.
		boolean stopped = false;
		if (processThread != null) {
			if (!processThread.isIdle()) {
				processThread.cancel();
				stopped = true;
			}
			processThread = null;
		}
		if (paramThread != null) {
			if (!paramThread.isIdle()) {
				paramThread.cancel();
				stopped = true;
			}
			paramThread = null;
		}
		if (!stopped) {
			releaseBeautyResources();
		}
		if (cropImageView.getImage() != null) {
			cropImageView.setImage(null);
		}
		// A null token removes every pending message, such as a message 0 from onTouch, so none is
		// handled after the stop.
		handler.removeCallbacksAndMessages(null);
	}

	private void releaseBeautyResources() {
		// A recycled bitmap is skipped and a freed one is nulled, so a second call finds nothing
		// left to recycle.
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (beautyBitmap != null && !beautyBitmap.isRecycled()) {
			beautyBitmap.recycle();
			beautyBitmap = null;
		}
		try {
			// Its exceptions are printed, not thrown, so the log line still runs.
			BeautyCameraProcess.b();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.w("BeautyPhotoActivity", "beauty resources released");
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Pressing shows the original, releasing shows the result again.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showBeauty = false;
			handler.sendEmptyMessage(0);
			return true;
		case MotionEvent.ACTION_UP:
			showBeauty = true;
			handler.sendEmptyMessage(0);
			return true;
		default:
			// Other actions, moves and ACTION_CANCEL included, go to the view's own handling and
			// leave showBeauty unchanged.
			return view.onTouchEvent(event);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The result is adjusted once the finger leaves the slider.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The field holds only the newest param thread, and that is the one stopBeautyTask checks.
		paramThread = new BeautyParamThread(this);
		paramThread.start();
	}

	@Override
	public void onCancelled() {
		// Called when the progress dialog is cancelled; onStop then stops the threads.
		finish();
	}
}
