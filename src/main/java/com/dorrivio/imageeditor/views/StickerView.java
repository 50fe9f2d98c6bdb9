/*
 * Keeps one Matrix that maps the image's own pixels to the view, and every part works through it:
 * drawing the image, placing the frame and controls at the mapped corners, and hit-testing touches
 * by mapping them back. Touch handling runs as a small state machine: ACTION_DOWN picks delete,
 * resize or drag by where it lands, ACTION_MOVE changes the matrix by the step from the last
 * point, and ACTION_UP turns a drag that never moved into onTap. Events are reported through
 * protected hooks, which forward to the OperationListener unless a subclass overrides them. Until
 * setImageResource gives a bitmap, nothing is drawn and no touch is taken.
 */
package com.dorrivio.imageeditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivio.imageeditor.R;

/**
 * An image laid over the whole content frame. In edit it shows its frame, a delete control at the
 * top-left corner and a scale-and-rotate control at the bottom-right one. Touches outside the
 * image are not taken, so they reach the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    /**
     * Maps bitmap coordinates to view coordinates; subclasses draw with it so their content
     * follows the image.
     */
    protected final Matrix matrix = new Matrix();
    protected Bitmap bitmap;
    private final Bitmap deleteBitmap;
    private final Bitmap resizeBitmap;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inEdit;
    private int mode = MODE_NONE;
    /**
     * Whether the current touch has moved at all since ACTION_DOWN, which tells a tap from a drag.
     */
    private boolean moved;
    private float lastX;
    private float lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        // The matrix is not reset here; the image is centred only by the first onSizeChanged, so
        // one set after the view is laid out keeps the current matrix.
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    protected void onDeleteClick() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    protected void onEdit() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        }
    }

    protected void onTop() {
        if (operationListener != null) {
            operationListener.onTop(this);
        }
    }

    /**
     * A touch on the image that ended where it began.
     */
    protected void onTap() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout places the image at the centre of the frame.
        if (oldw == 0 && oldh == 0 && bitmap != null) {
            // In a 320x325 frame a 96 px image is moved to (112, 114.5), so its centre is the
            // frame's (160, 162.5).
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        }
    }

    /**
     * The image's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // The order matters: indexes 0 and 1 are where the delete control sits and 4 and 5 the
        // resize control, for both drawing and touch.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge from the bottom-left corner back to the
                // top-left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawBitmap(deleteBitmap, c[0] - deleteBitmap.getWidth() / 2f, c[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(resizeBitmap, c[4] - resizeBitmap.getWidth() / 2f, c[5] - resizeBitmap.getHeight() / 2f, null);
        }
    }

    private static boolean isOn(Bitmap control, float x, float y, float cx, float cy) {
        // A hit is within half the control's width of the corner, a circle whatever the image's
        // rotation.
        return Math.hypot(x - cx, y - cy) <= control.getWidth() / 2f;
    }

    private boolean isOnImage(float x, float y) {
        // Mapping the touch back through the inverse matrix tests it against the image's own
        // rectangle, however it is scaled or turned.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is checked before resize and the image, so it wins where they overlap; it
                // acts on the press itself.
                if (inEdit && isOn(deleteBitmap, x, y, c[0], c[1])) {
                    onDeleteClick();
                    return true;
                }
                if (inEdit && isOn(resizeBitmap, x, y, c[4], c[5])) {
                    mode = MODE_RESIZE;
                } else if (isOnImage(x, y)) {
                    mode = MODE_DRAG;
                    // Only a press on an image not in edit reports onEdit; raising and onTop
                    // happen on every press on the image.
                    if (!inEdit) {
                        onEdit();
                    }
                    bringToFront();
                    onTop();
                } else {
                    // Returning false from ACTION_DOWN gives up the whole gesture, so the parent
                    // passes it on to the views below.
                    return false;
                }
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_RESIZE) {
                    // The centre is mapped afresh on every move, so scaling and rotation pivot on
                    // where the image is now.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // Scale is the ratio of the finger's distances from the centre and rotation
                    // the change of its angle: pulling from (268, 250.5) to (316, 298.5) about a
                    // centre of (220, 202.5) doubles the distance, giving scale 2 at 0 degrees.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    double degrees = Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate((float) degrees, centre[0], centre[1]);
                }
                moved |= x != lastX || y != lastY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A press on the resize control that never moves is not a tap.
                if (mode == MODE_DRAG && !moved) {
                    onTap();
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
        }
        // Updated after ACTION_DOWN too, so the first move steps from the press point.
        lastX = x;
        lastY = y;
        return true;
    }
}
