/*
 * Runs the screens that show saved images under Robolectric, on banded PNGs written into the
 * folder that holds the app's saved images. Each test gets its own 1000.png through a field
 * initializer, builds DisplayActivity on it or reaches CollectionActivity from Home's Collection
 * button, and checks the intents started, the outcome of each dialog answer, the wallpaper and the
 * toasts.
 */
package com.dorrivio.imageeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest {

    private final File image = saved("1000.png");

    /**
     * Wraps any failure in AssertionError so the call can sit in a field initializer, which can
     * not throw checked exceptions.
     */
    private static File saved(String name) {
        try {
            // The parent of the save path is the folder CollectionActivity lists.
            return HomeFlowTest.writeBandedPng(new File(Utils.getSaveFilePath(RuntimeEnvironment.getApplication()).getParentFile(), name));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private DisplayActivity display(File file) {
        return Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("extra_image_path", file.getAbsolutePath())).setup().get();
    }

    /** Picks a menu entry as the action bar does, then answers the dialog it opens, if any. */
    private void choose(DisplayActivity display, int itemId, int button) {
        // onCreateOptionsMenu fills a RoboMenu, so the item exists to be passed to
        // onOptionsItemSelected as the action bar would.
        Menu menu = new RoboMenu(display);
        display.onCreateOptionsMenu(menu);
        display.onOptionsItemSelected(menu.findItem(itemId));
        Screens.idle();
        // Dialog button constants are negative, so 0 can mean that no dialog is answered.
        if (button != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            Screens.idle();
        }
    }

    @Test
    public void shareHandsTheImageToAChooserThroughTheProvider() throws Exception {
        Screens.forgetFileProviderRoots();
        DisplayActivity display = display(image);
        choose(display, R.id.action_share, 0);
        // The image goes out as a content URI in an ACTION_SEND wrapped in a chooser, not as a
        // file path.
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.fancy.punjabi.turban.mustache.style.file.provider", uri.getAuthority());
    }

    @Test
    public void deleteRemovesTheFileOnlyOnYes() {
        DisplayActivity display = display(image);
        // The neutral button leaves file and screen as they were; the positive one deletes the
        // file and finishes.
        choose(display, R.id.action_delete_photo, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(image.exists());
        assertFalse(display.isFinishing());

        choose(display, R.id.action_delete_photo, AlertDialog.BUTTON_POSITIVE);
        assertFalse(image.exists());
        assertTrue(display.isFinishing());
    }

    @Test
    public void wallpaperIsSetFromTheImageOnYes() {
        DisplayActivity display = display(image);
        choose(display, R.id.action_wallpaper, AlertDialog.BUTTON_POSITIVE);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(display)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The banded PNG is 40x20, so the wallpaper is the image at its own size.
        assertEquals(40, wallpaper.getWidth());
        assertEquals(20, wallpaper.getHeight());
        assertEquals("Wallpaper Successfully Changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionShowsSavedImagesAndOpensTheTappedOne() {
        // Paths sort in reverse, so 2000.png is cell 0 and this test's 1000.png cell 1, the one
        // clicked.
        File newer = saved("2000.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.click(home, "Collection");
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class, open).setup();
        CollectionActivity collection = controller.get();
        Screens.idle();

        RecyclerView grid = collection.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent shown = shadowOf(collection).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), shown.getStringExtra("extra_image_path"));

        newer.delete();
        // Pausing and resuming reruns onResume, which lists the folder again and finds one file.
        controller.pause().resume();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void displayWithoutAPathCloses() {
        // With no image path extra the screen finishes itself and says so in a toast.
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        assertTrue(display.isFinishing());
        assertEquals("Can not load Image!", ShadowToast.getTextOfLatestToast());
    }
}
