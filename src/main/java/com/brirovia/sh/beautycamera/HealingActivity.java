/*
 * Runs the blemish-healing editing screen. It loads the current bitmap from the app-wide edit
 * history into HealingView and lets the user pick a freckles or mole tool, each paired with its
 * own pen. Every finished healing stroke is pushed into a local HistoryStack that drives the
 * backward/forward buttons. Pressing OK pushes the healed bitmap back into the app-wide history
 * and returns RESULT_OK. Holding the preview button hides the editing view so the unedited image
 * beneath can be compared.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.beautycamera.healing.FrecklesPen;
import com.brirovia.sh.beautycamera.healing.FrecklesTool;
import com.brirovia.sh.beautycamera.healing.HealingTool;
import com.brirovia.sh.beautycamera.healing.MolePen;
import com.brirovia.sh.beautycamera.healing.MoleTool;
import com.brirovia.sh.beautycamera.healing.Pen;
import com.brirovia.sh.beautycamera.history.HistoryStack;
import com.brirovia.sh.beautycamera.view.HealingView;
import com.brirovia.sh.common.social.AppContent;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class HealingActivity extends Activity {

    private HealingView healingView;
    private FrecklesTool frecklesTool;
    private MoleTool moleTool;
    /**
     * App-wide history obtained from AppContent; it supplies the starting bitmap and the undo
     * fallback, and receives the result when OK is pressed.
     */
    private UndoRedoManager history;
    /**
     * Snapshots local to this screen, one pushed per completed stroke; it decides whether
     * backward/forward are enabled and is cleared in onDestroy.
     */
    private HistoryStack editHistory;

    private MolePen molePen;
    private FrecklesPen frecklesPen;

    private View previewBack;

    private ViewGroup adjustmentLayout;
    /**
     * Tool button currently shown as selected; clicks on it again are ignored so the tool views
     * are not rebuilt.
     */
    private View selectedButton;
    private View backwardButton;
    private View forwardButton;
    private ImageView previewImage;
    private View progressLayout;

    private AdMob adMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AsyncTask 클래스를 로드하기 위해서 사용
        // 아래와 같이 해주지 않으면 헤당 클래스가 사용 되기 전까지는
        // AsyncTask 관련 작업을 할 수 없다.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }

        super.onCreate(savedInstanceState);
        // Both window requests must come before setContentView, because requestWindowFeature
        // throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_healing);

        AppContent app = (AppContent) getApplication();
        history = app.getEditHistory();
        editHistory = new HistoryStack(3);


        // One GPUImage instance is shared by both healing tools, and onDestroy destroys both
        // tools.
        GPUImage gpuImage = new GPUImage(getApplicationContext());
        frecklesTool = new FrecklesTool(gpuImage);
        moleTool = new MoleTool(gpuImage);
        molePen = new MolePen();
        frecklesPen = new FrecklesPen();

        progressLayout = findViewById(R.id.layoutProgressBar);

        healingView = (HealingView) findViewById(R.id.healing_view);
        healingView.setListener(new HealingView.HealingListener() {
            @Override
            public void onStart() {
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete(Bitmap bitmap) {
                // The view hands over its live working bitmap, which later strokes keep drawing
                // into, so a copy is stored to keep this history entry fixed.
                editHistory.push(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                updateButtons();
                progressLayout.setVisibility(View.GONE);
            }
        });

        adjustmentLayout = (ViewGroup)findViewById(R.id.layoutAdjustment);

        backwardButton = findViewById(R.id.backward);
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When undo yields null, the starting bitmap from the app-wide history is used
                // instead, so replaceBitmap, which copies its argument, is never given null.
                Bitmap bitmap = editHistory.undo();
                if (bitmap == null) {
                    bitmap = history.getCurrentBitmap(true);
                }
                healingView.replaceBitmap(bitmap);
                updateButtons();
            }
        });

        forwardButton = findViewById(R.id.forward);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward button is clickable only while canRedo is true (see updateButtons),
                // and replaceBitmap copies the entry so the stored snapshot is not modified.
                healingView.replaceBitmap(editHistory.redo());
                updateButtons();
            }
        });

        findViewById(R.id.btnFreckles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedButton != v) {
                    selectButton(v);
                    applyTool(frecklesTool, frecklesPen);
                }
            }
        });

        findViewById(R.id.btnMole).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedButton != v) {
                    selectButton(v);
                    applyTool(moleTool, molePen);
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the view's healed bitmap to the shared history before returning
                // RESULT_OK with an empty intent.
                history.pushState(healingView.getBitmap());
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        previewImage = (ImageView) findViewById(R.id.image);
        previewImage.setImageBitmap(history.getCurrentBitmap(false));

        previewBack = findViewById(R.id.preview_back);
        // Returning true on ACTION_DOWN is what makes the matching ACTION_UP arrive here, so the
        // healing view is always shown again when the finger lifts.
        previewBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        previewBack.setBackgroundResource(R.drawable.contrast_press);
                        healingView.setVisibility(View.GONE);
                        return true;
                    case MotionEvent.ACTION_UP:
                        previewBack.setBackgroundResource(R.drawable.contrast);
                        healingView.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });

        // Freckles is the default tool, and pen and healer are set before the bitmap so the first
        // stroke has both.
        selectButton(findViewById(R.id.btnFreckles));
        applyTool(frecklesTool, frecklesPen);

        // 보정할 이미지 먼저 설정
        healingView.setBitmap(history.getCurrentBitmap(true));

        adMob = new AdMob(this);
        adMob.set("ca-app-pub-0000000000000000/0000000000");
        adMob.buildAd();
        adMob.start((LinearLayout) findViewById(R.id.openxad));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress indicator left from before the pause and lets the view accept
        // healing jobs again.
        progressLayout.setVisibility(View.GONE);
        healingView.resume();
        updateButtons();
        adMob.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        healingView.pause();
        adMob.pause();
    }

    @Override
    protected void onDestroy() {
        // Tools and the view's bitmaps are released before super.onDestroy, and the preview is
        // detached from its bitmap.
        moleTool.destroy();
        frecklesTool.destroy();
        healingView.release();
        editHistory.clear();
        previewImage.setImageBitmap(null);
        adMob.destroy();
        super.onDestroy();
    }

    /**
     * Enables each arrow and swaps its drawable from canUndo/canRedo; it runs after every stroke,
     * undo, redo and resume.
     */
    private void updateButtons() {
        boolean can = editHistory.canUndo();
        backwardButton.setClickable(can);
        backwardButton.setBackgroundResource(can ? R.drawable.edit_backward : R.drawable.edit_backward_gray);

        can = editHistory.canRedo();
        forwardButton.setClickable(can);
        forwardButton.setBackgroundResource(can ? R.drawable.edit_forward : R.drawable.edit_forward_gray);
    }

    private void selectButton(View v) {
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }
        v.setSelected(true);
        selectedButton = v;
    }

    /**
     * Points the view at the new pen and tool, then rebuilds the adjustment area with the pen's
     * view first and the tool's view second; removeAllViews keeps views from stacking on each
     * switch.
     */
    private void applyTool(HealingTool healer, Pen pen) {
        healingView.setPen(pen);
        healingView.setHealing(healer);
        adjustmentLayout.removeAllViews();
        adjustmentLayout.addView(pen.createPenView(getLayoutInflater()));
        adjustmentLayout.addView(healer.createToolView(getLayoutInflater()));
    }
}
