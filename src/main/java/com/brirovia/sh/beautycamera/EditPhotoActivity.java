/*
 * Hosts the main photo editor. A CropImageView shows the current image from an UndoRedoManager
 * taken from the application. Toolbar buttons undo, redo, crop and rotate, or launch the beauty,
 * filter and healing screens for a result. Reloading the image, applying a crop and saving each
 * start a new Thread with a runnable built around this activity. Every onStart, every undo or redo
 * and every RESULT_OK from a launched screen calls refreshAsync, and onStop recycles the bitmap,
 * so the image is rebuilt whenever the screen returns. The cropMode flag swaps the bottom area
 * between the main toolbar and the crop toolbar, and the edited flag decides whether leaving asks
 * to save first.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.sh.beautycamera.engine.ImageFileUtil;
import com.brirovia.sh.beautycamera.engine.ImageHistory;
import com.brirovia.sh.beautycamera.engine.ProgressDialogController;
import com.brirovia.sh.beautycamera.engine.SaveChoiceListener;
import com.brirovia.sh.beautycamera.engine.SettingsStore;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.beautycamera.view.CropImageView;
import com.brirovia.sh.common.social.AppContent;

public class EditPhotoActivity extends Activity implements View.OnClickListener, SaveChoiceListener {
    /**
     * Overlay on rootLayout that shows progress and the save-or-discard choice. It is created in
     * bindMainViews, so it is null until initViews has run, and handleBack checks for that.
     */
    ProgressDialogController loadingOverlay = null;
    boolean reloading = false;
    private boolean saved = false;
    /**
     * Set when a launched screen returns RESULT_OK for request code 0, and cleared when request
     * code 2 returns result code 11. handleBack asks to save only while it is true.
     */
    private boolean edited = false;
    private boolean resultPending = false;
    String photoPath = null;
    AppContent appContent;
    /**
     * Fetched from the application in onCreate after initViews. It drives the undo/redo buttons,
     * the guards on the init_edit, beauty and filter buttons, and both the crop and save helpers.
     */
    UndoRedoManager editHistory;
    private ViewGroup rootLayout;
    private LinearLayout initToolLayout;
    private LinearLayout editToolLayout;
    private LinearLayout filterToolLayout;
    View initEditView;
    private View beautyView;
    private View filterView;
    private View backButton;
    private View forwardView;
    private View backwardView;
    private View saveShareView;
    private Button beautifulSkinButton;
    private Button freckleButton;
    LinearLayout oneToOneLayout;
    LinearLayout rotateLayout;
    Animation pushRightOutAnim = null;
    Animation pushLeftInAnim = null;
    private LinearLayout beautyToolLayout;
    private View cancelView;
    private View ensureView;
    private View proportionView;
    private View proportion43View;
    private View proportion34View;
    private View rotateView;
    CropImageView cropImageView;
    /**
     * Bitmap that releaseImage recycles; it is recycled only when non-null and not yet recycled,
     * and then set to null.
     */
    Bitmap bitmap;
    /**
     * False while the crop toolbar has replaced the beauty and filter bars, and true again after
     * showMainToolbar brings them back.
     */
    boolean bottomMenuVisible = false;
    /**
     * True from opening the crop toolbar until the crop is confirmed or cancelled. It sends the
     * back key to cancelEdit and the init_edit button to confirmCrop.
     */
    private boolean cropMode = false;
    private SettingsStore settingsStore;

    private AdMob adMob;
    Handler handler = new EditPhotoHandler(this);

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            // Loads the AsyncTask class before anything else in onCreate; a missing class is
            // ignored.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_photo_layout);
        // These calls must follow setContentView, because initViews looks up every view in the
        // inflated layout.
        initData(this);
        initViews(this);
        // The history is assigned after initViews but before onStart, which calls refreshAsync and
        // so updateUndoButtons. The buttons therefore never read a null history.
        editHistory = ((AppContent) getApplication()).getEditHistory();

        appContent = (AppContent) getApplication();

        String adUnitId = "YOUR_AD_UNIT_ID";
        // Registers a freshly built interstitial with the application object each time this
        // activity is created.
        appContent.setInterstitial(new com.brirovia.adlibs.admob.AdMobBuilder(
                appContent, adUnitId).build());
    }

    public void initData(Context context) {
        settingsStore = new SettingsStore(getApplicationContext());
        // Each Animation object is shared by every layout it animates, so a listener set on
        // pushRightOutAnim also applies to its later uses.
        pushRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        pushLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
    }

    public void initViews(Context context) {
        bindMainViews(context);
        bindEditViews(context);

    }

    /**
     * Binds the main toolbar, the image view and the banner ad. This activity is the click
     * listener for every button, and onClick tells them apart by identity.
     */
    private void bindMainViews(Context context) {
        rootLayout = (ViewGroup) findViewById(R.id.layout);
        initToolLayout = (LinearLayout) findViewById(R.id.initTool);
        beautyToolLayout = (LinearLayout) findViewById(R.id.initBottomToolBeauty);
        filterToolLayout = (LinearLayout) findViewById(R.id.initBottomToolFilter);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backwardView = findViewById(R.id.backward);
        backwardView.setOnClickListener(this);
        forwardView = findViewById(R.id.forward);
        forwardView.setOnClickListener(this);
        saveShareView = findViewById(R.id.saveshare);
        saveShareView.setOnClickListener(this);

        initEditView = findViewById(R.id.init_edit);
        initEditView.setOnClickListener(this);
        beautyView = findViewById(R.id.beauty);
        beautyView.setOnClickListener(this);
        filterView = findViewById(R.id.filter);
        filterView.setOnClickListener(this);
        beautifulSkinButton = (Button) findViewById(R.id.beautifulskin);
        beautifulSkinButton.setOnClickListener(this);
        freckleButton = (Button) findViewById(R.id.freckle);
        freckleButton.setOnClickListener(this);

        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        // The overlay attaches to the root layout, so rootLayout must be found first.
        loadingOverlay = new ProgressDialogController(rootLayout);

        adMob = new AdMob(this);
        adMob.set("YOUR_BANNER_AD_UNIT_ID");
        adMob.buildAd();
        adMob.start((LinearLayout) findViewById(R.id.openxad));
    }

    /**
     * Binds the crop toolbar, whose views are handled in the second if-chain of onClick.
     */
    private void bindEditViews(Context context) {
        editToolLayout = (LinearLayout) findViewById(R.id.editTool);
        oneToOneLayout = (LinearLayout) findViewById(R.id.editPhotoOneToOne);
        rotateLayout = (LinearLayout) findViewById(R.id.editPhotoRotate);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        ensureView = findViewById(R.id.ensure);
        ensureView.setOnClickListener(this);
        proportionView = findViewById(R.id.proportion);
        proportionView.setOnClickListener(this);
        proportion43View = findViewById(R.id.proportion43);
        proportion43View.setOnClickListener(this);
        proportion34View = findViewById(R.id.proportion34);
        proportion34View.setOnClickListener(this);
        rotateView = findViewById(R.id.rotate);
        rotateView.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the image each time the activity becomes visible, matching onStop, which
        // recycles it.
        refreshAsync();

    }

    @Override
    protected void onResume() {
        super.onResume();

        adMob.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recycles the displayed bitmap while hidden; onStart reloads it through refreshAsync.
        releaseImage();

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
        releaseImage();

        // Clears the shared ImageHistory and drops the static reference. While it is null,
        // InitialEditPhotoActivity falls back to a fixed temp file name.
        if (ImageHistory.instance != null) {
            ImageHistory.instance.deleteAll();
            ImageHistory.instance = null;
        }

        if (cropImageView != null) {
            cropImageView.release();
        }

    }

    @Override
    public void onClick(View view) {
        // This chain handles the main toolbar without returning for most views. The second chain
        // below is still checked, but it matches none of these views.
        if (view == backButton) {
            handleBack();
        } else if (view == backwardView) {
            if (editHistory.canUndo()) {
                editHistory.undo();
                refreshAsync();
            }
        } else if (view == forwardView) {
            if (editHistory.canRedo()) {
                editHistory.redo();
                refreshAsync();
            }
        } else if (view == saveShareView) {
            saveAndShare();
        } else if (view == initEditView) {
            // Without a base image in the history there is nothing to crop, so the click is
            // ignored. The beauty and filter buttons below use the same guard.
            if (!editHistory.hasBaseImage()) {
                return;
            }

            // Trong màn hình edit (CropImageView), nút này dùng để confirm crop
            if (cropMode) {
                confirmCrop();
                restoreEditMenu();
                cropMode = false;
                return;
            }

            // Mở màn hình edit ảnh
            filterToolLayout.startAnimation(pushRightOutAnim);
            filterToolLayout.setVisibility(View.GONE);
            beautyToolLayout.startAnimation(pushRightOutAnim);
            beautyToolLayout.setVisibility(View.GONE);

            // The listener is set after startAnimation has already been called on both layouts.
            // Because the animation object is shared, it stays attached for later uses in
            // showMainToolbar too.
            pushRightOutAnim.setAnimationListener(new EditPhotoAnimationListener(this));
            bottomMenuVisible = false;

            // Shows the crop frame and requests a layout so the view redraws with it.
            cropImageView.setIsShowCropView(true);
            cropImageView.requestLayout();

            initToolLayout.setVisibility(View.GONE);
            editToolLayout.setVisibility(View.VISIBLE);

            // The ratio buttons are updated from whatever ratio the view already holds; for
            // example, ratio 2 highlights proportion34View.
            cropMode = true;
            updateCropRatioButtons();
        } else if (view == beautyView) {
            if (!editHistory.hasBaseImage()) {
                return;
            }
            startActivityForResult(new Intent(this, BeautyPhotoActivity.class), 0);
        } else if (view == filterView) {
            if (!editHistory.hasBaseImage()) {
                return;
            }
            startActivityForResult(new Intent(this, FilterPhotoActivity.class), 0);
        } else if (view == beautifulSkinButton) {
            // Unlike beautyView and filterView, these two buttons launch without checking for a
            // base image.
            startActivityForResult(new Intent(this, BeautyPhotoActivity.class), 0);
        } else if (view == freckleButton) {
            startActivityForResult(new Intent(this, HealingActivity.class), 0);
        }

        // In the crop toolbar chain, ensure applies the crop on a worker thread and restores the
        // main toolbar at once, without waiting for that thread. Cancel leaves the image
        // unchanged.
        if (view == cancelView) {
            cancelEdit();
        } else if (view == ensureView) {
            confirmCrop();
            restoreEditMenu();
            cropMode = false;
        } else if (view == proportionView) {
            // Ratio codes map to buttons as 0 to proportionView, 1 to proportion43View and 2 to
            // proportion34View, the same mapping that updateCropRatioButtons uses.
            cropImageView.setCropRatio(0);
            updateCropRatioButtons();

        } else if (view == proportion34View) {
            cropImageView.setCropRatio(2);
            updateCropRatioButtons();

        } else if (view == proportion43View) {
            cropImageView.setCropRatio(1);
            updateCropRatioButtons();

        } else if (view == rotateView) {
            cropImageView.rotate();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", "Edit");
        super.onActivityResult(requestCode, resultCode, data);
        // Every startActivityForResult call in this class uses request code 0. Only RESULT_OK
        // marks the photo as edited and reloads it, so a screen that returns without RESULT_OK
        // changes nothing here.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                edited = true;
                refreshAsync();
            }

        } else if (requestCode == 2) {
            if (resultCode == 10) {
                Log.d("onActivityResult", "Edit:Constant.RESULT_FINISH)"
                        + (data != null));
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 11) {
                edited = false;
                resultPending = false;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In crop mode, back leaves crop mode without applying the crop, and the key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!cropMode) {
                handleBack();
            } else {
                cancelEdit();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onSave() {
        // Reached from the save-or-discard prompt shown by handleBack; saving runs on a new
        // thread.
        saveAndShare();
    }

    @Override
    public void onDiscard() {
        finish();
    }

    /**
     * Writes the current history image to a new temporary path, asks the media scanner to index
     * it, and returns the saved path. It returns null if preparing or writing fails. The progress
     * overlay is shown first and refreshed afterwards. saved becomes true only after both the
     * write and the scan succeed. The bitmap is recycled in finally either way, so callers get
     * only the path.
     */
    final String saveCurrentImage() {
        String fileName;
        Bitmap currentBitmap;
        String saveImagePath = null;
        try {
            loadingOverlay.showProgress();
            fileName = ImageFileUtil.createTempPath();
            currentBitmap = editHistory.getCurrentBitmap(true);
        } catch (NullPointerException e) {
            return null;
        }
        try {
            try {
                saveImagePath = ImageFileUtil.saveBitmap(this, currentBitmap, fileName);
                ImageFileUtil.scanMediaFile(getApplicationContext(), fileName);
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
                saveImagePath = null;
            } finally {
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                }
            }
            loadingOverlay.refreshView();
        } catch (NullPointerException e) {
            // the path obtained so far is still returned
        }
        return saveImagePath;
    }

    /**
     * Takes the cropped bitmap from the view and pushes it as a new history state, between showing
     * and refreshing the progress overlay. A null crop pushes nothing, and a failing push is
     * printed and ignored. The bitmap is recycled right after the push either way.
     */
    final void applyCrop() {
        loadingOverlay.showProgress();

        Bitmap bitmap = cropImageView.getCropBitmap();
        if (bitmap != null) {
            try {
                editHistory.pushState(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap.recycle();
        }
        loadingOverlay.refreshView();
    }

    /**
     * Button states are updated on the calling thread before the reload thread starts, so undo and
     * redo reflect the history at once.
     */
    private void refreshAsync() {
        updateUndoButtons();
        new Thread(new EditPhotoRefreshRunnable(this)).start();
    }

    final void releaseImage() {
        // Only a live bitmap is recycled and removed from the view. A second call, as when onStop
        // is followed by onDestroy, does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            if (cropImageView != null) {
                cropImageView.setImage(null);
            }
        }
    }

    /**
     * Each button gets its clickable state and its coloured or gray drawable from canUndo and
     * canRedo. For example, with an undo step available and nothing to redo, backward is clickable
     * while forward shows the gray drawable and is not clickable.
     */
    final void updateUndoButtons() {
        boolean enabled = editHistory.canUndo();
        backwardView.setClickable(enabled);
        backwardView.setBackgroundResource(enabled ? R.drawable.edit_backward : R.drawable.edit_backward_gray);
        enabled = editHistory.canRedo();
        forwardView.setClickable(enabled);
        forwardView.setBackgroundResource(enabled ? R.drawable.edit_forward : R.drawable.edit_forward_gray);
    }

    /**
     * With unsaved edits, the overlay asks the user to save or discard and reports back through
     * onSave or onDiscard. Otherwise the screen closes at once; if the overlay is null, nothing
     * happens.
     */
    private void handleBack() {
        if (edited) {
            if (loadingOverlay != null) {
                loadingOverlay.showSaveChoice(this);
            }
        } else {
            finish();
        }
    }

    /**
     * Leaves crop mode without applying anything: it restores the main toolbar, hides the crop
     * frame and clears cropMode.
     */
    private void cancelEdit() {
        showMainToolbar();
        cropImageView.setIsShowCropView(false);
        cropImageView.requestLayout();
        cropMode = false;
    }

    /**
     * Used after a confirmed crop. Unlike cancelEdit, it leaves the crop frame and cropMode to the
     * caller.
     */
    private void restoreEditMenu() {
        showMainToolbar();
    }

    /**
     * Slides the crop layouts out and the beauty and filter bars in, swaps editTool back to
     * initTool, and re-enables init_edit.
     */
    private void showMainToolbar() {
        rotateLayout.startAnimation(pushRightOutAnim);
        rotateLayout.setVisibility(View.GONE);
        oneToOneLayout.startAnimation(pushRightOutAnim);
        oneToOneLayout.setVisibility(View.GONE);
        beautyToolLayout.startAnimation(pushLeftInAnim);
        beautyToolLayout.setVisibility(View.VISIBLE);
        filterToolLayout.startAnimation(pushLeftInAnim);
        filterToolLayout.setVisibility(View.VISIBLE);
        editToolLayout.setVisibility(View.GONE);
        initToolLayout.setVisibility(View.VISIBLE);
        initEditView.setEnabled(true);
        bottomMenuVisible = true;
    }

    private void saveAndShare() {
        new Thread(new SaveAndShareRunnable(this)).start();
    }

    /**
     * Highlights exactly one ratio button for codes 0, 1 and 2. Any other code, or a null view,
     * leaves the selection unchanged.
     */
    private void updateCropRatioButtons() {
        if (cropImageView != null) {
            int ratio = cropImageView.getCropRatio();
            if (ratio == 0) {
                proportionView.setSelected(true);
                proportion34View.setSelected(false);
                proportion43View.setSelected(false);
                return;
            }
            if (ratio == 2) {
                proportionView.setSelected(false);
                proportion34View.setSelected(true);
                proportion43View.setSelected(false);
                return;
            }
            if (ratio == 1) {
                proportionView.setSelected(false);
                proportion34View.setSelected(false);
                proportion43View.setSelected(true);
                return;
            }
        }
    }

    /**
     * Returns as soon as the thread starts, so callers clear cropMode and restore the menu before
     * the crop has been applied.
     */
    private void confirmCrop() {
        new Thread(new EditPhotoProcessRunnable(this)).start();
    }
}
