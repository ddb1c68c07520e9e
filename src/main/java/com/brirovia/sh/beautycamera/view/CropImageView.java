/*
 * Shows an image scaled to fit the view and rotated about its centre, and while the crop view is
 * on, shades everything outside a ratio-locked box that the user can drag. The box is kept in the
 * pixel coordinates of the turned image, so resetCropBox rebuilds it whenever the image, angle or
 * ratio changes. onDraw maps the box to the screen with the scale it computes, and onTouchEvent
 * divides finger travel by that same scale. getCropBitmap applies the same rotation and cuts the
 * box out. The methods that change the image, angle or ratio, along with drawing, touch and
 * cropping, synchronize on the view.
 */
package com.brirovia.sh.beautycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted and centred, turned by its angle, and on request a crop box that keeps
 * the chosen ratio (0 = 1:1, 1 = 4:3, 2 = 3:4) and can be moved by touch. The box is kept in the
 * pixels of the turned image. Setters may be called off the main thread.
 */
public class CropImageView extends View {
    /**
     * Width over height for each ratio index. cropRatio indexes this array, so once an image is
     * set, a ratio outside 0..2 throws in resetCropBox.
     */
    private static final float[] RATIOS = {1f, 4f / 3f, 3f / 4f};

    private Bitmap image;
    /**
     * In degrees. rotate keeps it within 0..270 in steps of 90, but setImageInitAngle stores any
     * value it is given.
     */
    private float angle = 0;
    private boolean showCropView = false;
    private int cropRatio = 0;
    private final RectF cropBox = new RectF();
    private final Paint boxPaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Screen pixels per turned-image pixel. onDraw writes it and onTouchEvent reads it, so touches
     * before the first draw use 1.
     */
    private float scale = 1;
    /**
     * The finger's previous screen position, so each move shifts the box only by the travel since
     * the last event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    /**
     * A new image is shown upright until setImageInitAngle or rotate turns it.
     */
    public synchronized void setImage(Bitmap bitmap) {
        image = bitmap;
        // The angle is reset before resetCropBox runs, so the new box fits the upright size.
        angle = 0;
        resetCropBox();
    }

    public Bitmap getImage() {
        return image;
    }

    public synchronized void setImageInitAngle(float angle) {
        this.angle = angle;
        resetCropBox();
    }

    public synchronized void rotate() {
        // Adds a quarter turn and wraps, so 270 becomes 0. The box is rebuilt because the turned
        // width and height swap.
        angle = (angle + 90) % 360;
        resetCropBox();
    }

    public void setIsShowCropView(boolean show) {
        showCropView = show;
        // postInvalidate queues a redraw from any thread, unlike invalidate.
        postInvalidate();
    }

    public int getCropRatio() {
        return cropRatio;
    }

    public synchronized void setCropRatio(int ratio) {
        cropRatio = ratio;
        resetCropBox();
    }

    public void switchCropRatio() {
        // Cycles through the ratio indexes 0, 1, 2 and back to 0.
        setCropRatio((cropRatio + 1) % RATIOS.length);
    }

    /**
     * The boxed part of the turned image as a new bitmap, which the caller owns, or null without
     * an image.
     */
    public synchronized Bitmap getCropBitmap() {
        if (image == null || image.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The rotation matches onDraw's, so the result is the turned image whose pixel space the
        // box is measured in. createBitmap can return the source itself when nothing changes,
        // which is why the identity checks below exist.
        matrix.postRotate(angle);
        Bitmap turned = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        // Rounding and clamping keep the cut inside the turned bitmap. For example, with a turned
        // width of 60, a box left of 10.4 and a box width of 50.6, left becomes 10 and width
        // becomes min(50, 51) = 50. Width and height are never below 1.
        int left = Math.max(0, Math.round(cropBox.left));
        int top = Math.max(0, Math.round(cropBox.top));
        int width = Math.max(1, Math.min(turned.getWidth() - left, Math.round(cropBox.width())));
        int height = Math.max(1, Math.min(turned.getHeight() - top, Math.round(cropBox.height())));
        Bitmap crop = Bitmap.createBitmap(turned, left, top, width, height);
        // With no turn and a box covering the whole image, the cut is the image itself, so a copy
        // is returned instead and the caller owns a bitmap of its own.
        if (crop == image) {
            crop = image.copy(Bitmap.Config.ARGB_8888, true);
        } else if (turned != image && turned != crop) {
            turned.recycle();
        }
        return crop;
    }

    public synchronized void release() {
        // Only the reference is dropped, after which onDraw draws nothing.
        image = null;
        postInvalidate();
    }

    private boolean isTurned() {
        // Counts quarter turns and treats odd counts as sideways. For example, 90 gives 1 and is
        // turned, 180 gives 2 and is not.
        return Math.round(angle / 90) % 2 != 0;
    }

    private float turnedWidth() {
        // Callers must have checked that the image is non-null.
        return isTurned() ? image.getHeight() : image.getWidth();
    }

    private float turnedHeight() {
        return isTurned() ? image.getWidth() : image.getHeight();
    }

    /**
     * The largest box of the chosen ratio, centred in the turned image.
     */
    private void resetCropBox() {
        if (image != null) {
            float width = turnedWidth();
            float height = turnedHeight();
            float ratio = RATIOS[cropRatio];
            // The box is as wide as possible without exceeding the height's limit. For a turned
            // image of 60×80 at 4:3, boxWidth = min(60, 106.7) = 60 and boxHeight = 45. For 60×45
            // at 3:4, boxWidth = min(60, 33.75) = 33.75 and boxHeight = 45.
            float boxWidth = Math.min(width, height * ratio);
            float boxHeight = boxWidth / ratio;
            cropBox.set((width - boxWidth) / 2, (height - boxHeight) / 2,
                    (width + boxWidth) / 2, (height + boxHeight) / 2);
        }
        // Redraws even when there is no image.
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (image == null || image.isRecycled()) {
            return;
        }
        float width = turnedWidth();
        float height = turnedHeight();
        // Takes the smaller axis ratio so the whole turned image fits. For example, a 480×800 view
        // and an 80×60 image give min(6, 13.3) = 6.
        scale = Math.min(getWidth() / width, getHeight() / height);
        // left and top centre the scaled image and serve as the origin for mapping the box.
        float left = (getWidth() - width * scale) / 2;
        float top = (getHeight() - height * scale) / 2;

        Matrix matrix = new Matrix();
        // The order matters: move the image centre to the origin, rotate about it, scale, then
        // place the centre at the view's centre. The turned image then covers exactly
        // left..left+width*scale.
        matrix.postTranslate(-image.getWidth() / 2f, -image.getHeight() / 2f);
        matrix.postRotate(angle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(image, matrix, null);

        if (showCropView) {
            RectF box = new RectF(left + cropBox.left * scale, top + cropBox.top * scale,
                    left + cropBox.right * scale, top + cropBox.bottom * scale);
            // Four strips shade the parts of the image above, below, left of and right of the box
            // without overlapping it.
            canvas.drawRect(left, top, left + width * scale, box.top, shadePaint);
            canvas.drawRect(left, box.bottom, left + width * scale, top + height * scale, shadePaint);
            canvas.drawRect(left, box.top, box.left, box.bottom, shadePaint);
            canvas.drawRect(box.right, box.top, left + width * scale, box.bottom, shadePaint);
            canvas.drawRect(box, boxPaint);
        }
    }

    /**
     * Dragging moves the box by the finger's travel, kept inside the image.
     */
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // With the box hidden or no image, touches get the default View handling.
        if (!showCropView || image == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger travel converted from screen pixels to image pixels.
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                // Clamps the move so the box stays inside the image. For example, with the box's
                // left edge at 5, a dx of -8 becomes -5.
                dx = Math.max(-cropBox.left, Math.min(turnedWidth() - cropBox.right, dx));
                dy = Math.max(-cropBox.top, Math.min(turnedHeight() - cropBox.bottom, dy));
                cropBox.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
        }
        // Returning true for ACTION_DOWN claims the gesture, so the following move events arrive
        // here.
        return true;
    }
}
