/*
 * Drives EditorActivity under Robolectric on a banded PNG in the temp folder, through its toolbar
 * cells, results fed back from the picker, and touch events dispatched to the content frame, so
 * hit-testing runs through the frame's children as on a device. Each test gets a fresh editor from
 * the field initializers. Stickers are checked by their place among the frame's children and by
 * what their draw records on a shadow canvas, and saving by the PNG it writes and the
 * DisplayActivity it starts.
 */
package com.dorrivio.imageeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;
import com.dorrivio.imageeditor.views.BubbleTextView;
import com.dorrivio.imageeditor.views.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    // Robolectric's screen gives the frame 320x325 px; stickers are 96 px square at its centre.
    private static final float X = 160, Y = 162.5f, HALF = 48;

    private final EditorActivity editor = open();
    private final FrameLayout frame = editor.findViewById(R.id.frameContent);

    private static EditorActivity open() {
        try {
            File image = HomeFlowTest.writeBandedPng(new File(System.getProperty("java.io.tmpdir"), "editor.png"));
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                    new Intent().putExtra(EditorActivity.EXTRA_IMAGE_PATH, image.getAbsolutePath())).setup().get();
            Screens.idle();
            return editor;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the toolbar cell at position and returns the activity it started, or null if none.
     */
    private Intent toolbarEntry(int position) {
        RecyclerView toolbar = editor.findViewById(R.id.recyclerView);
        toolbar.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idle();
        return shadowOf(editor).getNextStartedActivity();
    }

    /**
     * Feeds the picker's answer back as the result of pick; the sticker it adds is the frame's
     * last child.
     */
    private StickerView addSticker(Intent pick, Intent picked) {
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, picked);
        Screens.idle();
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        Screens.idle();
    }

    /** A touch event on the frame with one finger per pair of coordinates. */
    private void touch(int action, float... xy) {
        // Pointer ids run 0 to n-1, so index and id match; a pointer action must carry the
        // pointer's index in its high bits, as the pinch below does.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers.length, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static String drawn(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        // The shadow canvas records drawn bitmaps by resource name, so a search for sticker_delete
        // tells whether edit controls were drawn.
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void photoDragsAndPinchesUntilTheFirstToolbarClick() {
        View photo = editor.findViewById(R.id.ivContent);
        // One finger moving from (100, 100) to (130, 110) shifts the photo by (30, 10).
        drag(100, 100, 130, 110);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(10, photo.getTranslationY(), 0.01);

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger joins at index 1: fingers 40 px apart at 0 degrees move to (100, 80)
        // and (140, 120), 56.6 px apart at 45 degrees, so the scale grows by 56.6 / 40, the square
        // root of 2, and the rotation by 45, while their centre stays at (120, 100).
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 140, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 80, 140, 120);
        touch(MotionEvent.ACTION_UP, 100, 80);
        assertEquals(Math.sqrt(2), photo.getScaleX(), 0.01);
        assertEquals(45, photo.getRotation(), 0.01);

        // After the first toolbar click the photo no longer follows drags, so its translation
        // stays 30.
        toolbarEntry(0);
        drag(100, 100, 200, 200);
        assertEquals(30, photo.getTranslationX(), 0.01);
    }

    @Test
    public void pickedStickerIsAddedAndItsDeleteControlRemovesIt() {
        Intent pick = toolbarEntry(1);
        assertEquals(R.array.item2, pick.getIntExtra(ResourceActivity.EXTRA_ARRAY_RESOURCE, 0));
        ResourceActivity picker = Robolectric.buildActivity(ResourceActivity.class, pick).setup().get();
        Screens.idle();
        ((RecyclerView) picker.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        StickerView sticker = addSticker(pick, shadowOf(picker).getResultIntent());
        // Cell 1 of the item2 array is mustache_2.
        assertTrue(drawn(sticker).contains("drawable/mustache_2"));
        // (X - HALF, Y - HALF) is the new sticker's top-left corner, (112, 114.5), where its
        // delete control sits; the press works at once, so a sticker arrives in edit.
        drag(X - HALF, Y - HALF, X - HALF, Y - HALF);
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void stickerTakesTouchesOnItsImageOnlyAndMovesScalesAndRaises() {
        Intent pick = toolbarEntry(0);
        Intent turban = new Intent().putExtra(ResourceActivity.EXTRA_RESOURCE_ID, R.drawable.turban_1);
        StickerView first = addSticker(pick, turban);
        drag(X, Y, X + 60, Y + 40);
        // the scale control, now at the bottom-right corner, pulled twice as far from the centre
        drag(X + 60 + HALF, Y + 40 + HALF, X + 60 + 2 * HALF, Y + 40 + 2 * HALF);
        StickerView second = addSticker(pick, turban);
        // The new sticker is added on top, at index 2 after the first at 1.
        assertEquals(second, frame.getChildAt(2));

        // (290, 272.5) misses the second sticker, which spans 112 to 208, but lies on the first,
        // now 192 px square from (124, 106.5) to (316, 298.5), so the touch passes down and raises
        // the first to the top.
        drag(X + 130, Y + 110, X + 130, Y + 110);
        assertEquals(first, frame.getChildAt(2));
        // A tap away from every sticker leaves both out of edit, so neither draws its delete
        // control.
        drag(20, 20, 20, 20);
        assertFalse(drawn(first).contains("sticker_delete"));
        assertFalse(drawn(second).contains("sticker_delete"));

        // Tapping the first again puts it back in edit, and a press on its top-left corner, (124,
        // 106.5), deletes it before any move.
        drag(X + 130, Y + 110, X + 130, Y + 110);
        drag(X + 60 - 2 * HALF, Y + 40 - 2 * HALF, X, Y);
        assertEquals(-1, frame.indexOfChild(first));
        assertEquals(second, frame.getChildAt(1));
    }

    @Test
    public void bubbleTakesTypedTextInTheChosenColour() throws Exception {
        // The fifth toolbar cell adds a bubble at index 1 and opens the text panel, empty.
        toolbarEntry(4);
        BubbleTextView bubble = (BubbleTextView) frame.getChildAt(1);
        View panel = editor.findViewById(R.id.layoutTextInput);
        EditText text = editor.findViewById(R.id.etText);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("", text.getText().toString());
        float centreY = bubble.getHeight() / 2f;

        // Done with empty text keeps the panel open and sets an error on the field.
        Screens.click(editor, "Done");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(text.getError());

        Screens.click(editor, "Color");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the colour list is red, shown as the colour swatch's background.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Color.RED, ((ColorDrawable) editor.findViewById(R.id.tvColor).getBackground()).getColor());

        text.setText("Hello");
        Screens.click(editor, "Done");
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Hello", bubble.getmStr());
        // The colour is read from the private textPaint by reflection, as BubbleTextView has no
        // getter for it.
        Field paint = BubbleTextView.class.getDeclaredField("textPaint");
        paint.setAccessible(true);
        assertEquals(Color.RED, ((Paint) paint.get(bubble)).getColor());

        // A tap on the bubble's centre reopens the panel holding its current text; back then
        // closes the panel rather than the editor.
        drag(X, centreY, X, centreY);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Hello", text.getText().toString());
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void saveWritesTheFrameWithoutControlsAndOpensDisplay() throws Exception {
        StickerView sticker = addSticker(toolbarEntry(0), new Intent().putExtra(ResourceActivity.EXTRA_RESOURCE_ID, R.drawable.turban_1));
        Screens.click(editor, "Save");
        // Save takes the sticker out of edit, so its controls are not drawn into the saved image.
        assertFalse(drawn(sticker).contains("sticker_delete"));
        Intent display = shadowOf(editor).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), display.getComponent().getClassName());
        File saved = new File(display.getStringExtra(EditorActivity.EXTRA_IMAGE_PATH));
        assertEquals(Utils.getSaveFilePath(editor).getParentFile(), saved.getParentFile());
        // The saved PNG has the frame's size, not the source image's.
        BufferedImage png = ImageIO.read(saved);
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
    }

    @Test
    public void pickerWithoutItsArrayCloses() {
        // Without its array extra the picker finishes with a toast.
        ResourceActivity picker = Robolectric.buildActivity(ResourceActivity.class).setup().get();
        assertTrue(picker.isFinishing());
        assertEquals("Can not load resources!", ShadowToast.getTextOfLatestToast());
    }
}
