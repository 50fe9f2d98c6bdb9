/*
 * Drives the home screen through Robolectric: picking from the gallery, taking a photo, the camera
 * permission prompt, and saving on the crop screen. Each test taps a control by its label through
 * Screens and takes the intent the activity started from its shadow. It then answers with
 * receiveResult to move the flow on. writeBandedPng builds an image whose colour bands show which
 * part of it a crop kept.
 */
package com.dorrivio.imageeditor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    /**
     * Opaque ARGB values, so they compare directly with what BufferedImage.getRGB returns.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly created,
     * started and resumed HomeActivity.
     */
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /** A 40x20 PNG: red, green and blue bands of 10, 20 and 10 columns. */
    static File writeBandedPng(File file) throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // Columns 0 to 9 are red, 10 to 29 green and 30 to 39 blue, so the centred 20x20
                // square of this 40x20 image covers exactly the green band.
                image.setRGB(x, y, x < 10 ? RED : x < 30 ? GREEN : BLUE);
            }
        }
        // The target folder, such as the temp path's, may not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void galleryPickIsCopiedAndOpensCrop() throws Exception {
        File picked = writeBandedPng(new File(home.getCacheDir(), "picked.png"));
        Screens.click(home, "Gallery");
        // The gallery tap must start an activity for a result; this takes that request off the
        // shadow's queue.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Answers as the picker would, with the picked file's URI as the result data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        File copy = new File(crop.getStringExtra("extra_image_path"));
        // The crop screen must get a path to a file whose bytes match the picked one.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void cameraWritesToTheProviderAndOpensCropOrWarns() throws Exception {
        // Without this, a root cached by an earlier test would point at that test's folder.
        Screens.forgetFileProviderRoots();
        // With the permission already granted, the tap goes straight to the capture request
        // instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(home, "Camera");
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write into a content URI under the app's provider authority.
        assertEquals("content", output.getScheme());
        assertEquals("com.fancy.punjabi.turban.mustache.style.file.provider", output.getAuthority());

        // The result carries no data, so the crop screen is expected to get the temp file the
        // camera wrote into.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Utils.getTempFilePath(home).getAbsolutePath(), crop.getStringExtra("extra_image_path"));

        // A cancelled capture must give the failure toast.
        shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to load Image, Please Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedCameraIsAskedAgainUntilDeniedForGood() {
        // Activity reads these extras from a permission request's result to call
        // onRequestPermissionsResult; here they report the camera as denied.
        Intent denied = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        // A rationale that can still be shown means the user may be asked again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Screens.click(home, "Camera");
        // Without the permission, the tap starts the system's permission request activity.
        Intent request = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, denied);

        // After a denial that can still be asked again, home must start a fresh request for the
        // camera.
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(request.getAction(), again.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // the system no longer shows the request: denied for good
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // The same denial with no rationale must start nothing more.
        shadowOf(home).receiveResult(again, Activity.RESULT_OK, denied);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cropSavesTheCentredSquareAndOpensEditor() throws Exception {
        // The image is written where the app keeps its temp file and handed to the crop screen by
        // path.
        File source = writeBandedPng(Utils.getTempFilePath(home));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("extra_image_path", source.getAbsolutePath())).setup().get();

        crop.findViewById(R.id.btnSave).performClick();

        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        BufferedImage saved = ImageIO.read(new File(editor.getStringExtra("extra_image_path")));
        // A 40x20 source gives a 20x20 centred square at columns 10 to 29, so both the top left
        // and bottom right pixels must be green.
        assertEquals(20, saved.getWidth());
        assertEquals(20, saved.getHeight());
        assertEquals(GREEN, saved.getRGB(0, 0));
        assertEquals(GREEN, saved.getRGB(19, 19));
        // Saving must also close the crop screen.
        assertTrue(crop.isFinishing());
    }
}
