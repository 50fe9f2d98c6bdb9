/*
 * Adds text to StickerView's bubble image, keeping the parent's matrix, touch handling and edit
 * controls. The parent's protected hooks are overridden to report to this class's own
 * OperationListener, which adds onClick for a tap on the bubble. Text and colour changes
 * invalidate, so the next onDraw lays out the current text.
 */
package com.dorrivio.imageeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dorrivio.imageeditor.R;

/**
 * A speech bubble with its text written inside, moved, scaled, rotated and deleted as a sticker
 * is. A tap on it asks for its text through onClick.
 */
public class BubbleTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);
    }

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mStr;
    private OperationListener operationListener;

    /**
     * The text starts as the default_text_to_type string until setText replaces it.
     */
    public BubbleTextView(Context context, int color, int id) {
        super(context);
        setId(id);
        textPaint.setColor(color);
        mStr = context.getString(R.string.default_text_to_type);
    }

    public String getmStr() {
        return mStr;
    }

    public void setText(String text) {
        mStr = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDeleteClick() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    @Override
    protected void onEdit() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        }
    }

    @Override
    protected void onTop() {
        if (operationListener != null) {
            operationListener.onTop(this);
        }
    }

    @Override
    protected void onTap() {
        if (operationListener != null) {
            operationListener.onClick(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the bubble and, in edit, its controls first, so the text lands on top
        // of both.
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The text is laid out in the bubble image's own coordinates, in its middle 70%, and turns
        // with it.
        textPaint.setTextSize(bitmap.getHeight() / 6f);
        // For a 300x200 bubble the text is 33.3 px high and wraps within 210 px, leaving 45 px on
        // each side, which the translate below supplies as 0.15 of the width.
        StaticLayout layout = new StaticLayout(mStr, textPaint, (int) (bitmap.getWidth() * 0.7f),
                Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        // save and restore keep the matrix from applying to anything drawn after the text.
        canvas.save();
        canvas.concat(matrix);
        canvas.translate(bitmap.getWidth() * 0.15f, (bitmap.getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
