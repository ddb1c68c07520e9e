/*
 * Shows a bitmap fitted to the view and records finger strokes as a smoothed Path, painted with
 * the current pen into a transparent overlay the size of the displayed image. When the finger
 * lifts, a copy of the overlay goes to an AsyncTask. The task scales it to bitmap resolution as a
 * mask, runs the healing tool, and draws the result back into the bitmap in place. While this
 * runs, touch is detached and onDraw paints nothing. Touch returns 200 ms after the listener's
 * onComplete.
 */
package com.brirovia.sh.beautycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirovia.sh.beautycamera.healing.FrecklesPen;
import com.brirovia.sh.beautycamera.healing.HealingTool;
import com.brirovia.sh.beautycamera.healing.Pen;

public class HealingView extends View implements View.OnTouchListener {
    private Bitmap bitmap;
    private Bitmap overlay;
    private HealingListener listener;

    private Pen pen;
    private Path path = new Path();
    private HealingTool healer;

    private PointF touchPoint = new PointF();
    private float lastX;
    private float lastY;

    /**
     * Fit factor that makes the whole bitmap visible; computed once together with matrix.
     */
    private float scale =0.0f;
    /**
     * True from the start of a healing job until finishHealing; while set, onDraw skips all
     * drawing and applyHealing drops new requests.
     */
    private boolean busy = false;

    /**
     * Built lazily on the first onDraw that has a bitmap and reset to null only by release, so
     * replaceBitmap keeps the existing layout and overlay.
     */
    private Matrix matrix;

    /**
     * Top-left corner of the overlay in view coordinates; touch positions are shifted by it so the
     * path lies in overlay space.
     */
    private int offsetX;
    private int offsetY;

    public HealingView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public HealingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }
    /**
     * Falls back to a FrecklesPen when none was set, so redrawOverlay always has a paint.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (pen == null) {
            pen = new FrecklesPen();
        }
    }

    public void resume() {
        busy = false;
    }

    public void pause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!busy) {

            if (bitmap != null) {
                if (matrix==null) {
                    matrix = new Matrix();
                    matrix.reset();
                    // Example: a 1080x1920 view and a 2000x1500 bitmap give a translate of (-460,
                    // 210) that centers the bitmap, then scale = min(0.54, 1.28) = 0.54 about the
                    // view center.
                    matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2);

                    scale = Math.min(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
                    matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);


                    // Continuing the example, the overlay is 1080x810, so offsetX = 0 and offsetY
                    // = (1920 - 810) / 2 = 555.
                    overlay = Bitmap.createBitmap((int) (scale * bitmap.getWidth()), (int) (scale * bitmap.getHeight()), Bitmap.Config.ARGB_8888);

                    offsetX = (getWidth() - overlay.getWidth()) / 2;
                    offsetY = (getHeight() - overlay.getHeight()) / 2;
                }
                canvas.drawBitmap(bitmap, matrix, null);
            }

            if (overlay !=null) {
                canvas.drawBitmap(overlay, offsetX, offsetY, null);
            }



        }

    }

    private void redrawOverlay() {
        if (overlay != null) {
            Canvas canvas = new Canvas(overlay);
            // The overlay is wiped and the whole path redrawn each time, so with an empty path
            // this just clears it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawPath(path, pen.getPaint());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchPoint.x = event.getX()-offsetX;
        touchPoint.y = event.getY()-offsetY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX()-offsetX;
                lastY = event.getY()-offsetY;

                path.moveTo(touchPoint.x, touchPoint.y);
            return true;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(touchPoint.x - lastX);
                float dy = Math.abs(touchPoint.y - lastY);
                // The path is extended only after a move of at least 4 px on either axis. quadTo
                // uses the previous point as control and ends at the midpoint, which smooths the
                // stroke.
                if (4 <= dx || 4 <= dy) {
                    path.quadTo(lastX, lastY, (touchPoint.x + lastX) / 2, (touchPoint.y + lastY) / 2);
                    lastX = touchPoint.x;
                    lastY = touchPoint.y;
                }
                redrawOverlay();
                invalidate();
            break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the lift point and paints it, then resets the path so the
                // next stroke starts fresh.
                path.lineTo(touchPoint.x, touchPoint.y);
                redrawOverlay();
                path.reset();

                if (overlay !=null) {
                    // Touch is detached until the job finishes. The copy lets the overlay be
                    // cleared while the background task uses, and later recycles, its own mask
                    // source.
                    setOnTouchListener(null);
                    applyHealing(overlay.copy(Bitmap.Config.ARGB_8888, true));
                }
            break;
        }

        // Only ACTION_DOWN returns true, which is what lets this listener receive the MOVE and UP
        // events of the gesture.
        return false;
    }

    private synchronized void applyHealing(Bitmap overlay) {
        if (!busy) {
            // AsyncTask 를 수행하는 중에 들어 오는 요청은 무시한다.
            busy = true;

            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return healInBackground();
                }

                @Override
                protected void onPostExecute(Object o) {
                    finishHealing((Bitmap)o);
                }

                @Override
                protected void onPreExecute() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                protected Bitmap healInBackground(Void... params) {

                    // The mask is upscaled with filtering to the bitmap's size before healing, and
                    // the result is drawn over the bitmap in place; null is returned, so
                    // finishHealing works from the field.
                    Bitmap mask = Bitmap.createScaledBitmap(overlay, bitmap.getWidth(), bitmap.getHeight(), true);
                    Bitmap result = healer.heal(bitmap, mask);
                    mask.recycle();
                    overlay.recycle();
                    new Canvas(bitmap).drawBitmap(result, 0, 0, null);
                    return null;
                }

                // Runs on the UI thread. The listener gets the live bitmap, and redrawOverlay,
                // with the already-reset path, clears the overlay.
                protected void finishHealing(Bitmap result) {
                    if (listener != null) {
                        listener.onComplete(bitmap);
                    }
                    redrawOverlay();
                    busy = false;

                    // 0.2초 뒤에 수행되는 것을 본 쓰레드에 등록만 해 놓고 즉시 반환
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Redrawing and reattaching touch happen only after the delay, so
                            // touches during those 200 ms are not handled.
                            invalidate();
                            setOnTouchListener(HealingView.this);
                        }
                    }, 200);
                }
            }.execute();
        }
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public void setHealing(HealingTool healing) {
        this.healer = healing;
    }

    /**
     * Recycles both bitmaps and drops matrix, so a later bitmap gets its layout and overlay
     * computed again on the next draw.
     */
    public void release() {
        busy = false;
        if (bitmap !=null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (overlay != null && !overlay.isRecycled()) {
            overlay.recycle();
        }
        overlay = null;
        matrix = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Recycles the current bitmap and stores a mutable ARGB_8888 copy, leaving the caller's
     * bitmap, such as a history entry, untouched.
     */
    public void replaceBitmap(Bitmap bitmap) {
        if (this.bitmap !=null) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    public void setListener(HealingListener listener) {
        this.listener = listener;
    }

    /**
     * onStart is called on the UI thread before the background work, and onComplete receives the
     * view's working bitmap after it has been healed.
     */
    public interface HealingListener {
        void onStart();
        void onComplete(Bitmap bitmap);
    }
}
