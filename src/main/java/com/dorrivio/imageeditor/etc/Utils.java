/*
 * Static helpers for reading resource id arrays, screen and view sizes, setting the wallpaper from
 * a file path, building save and temp paths under the app's external pictures folder, writing
 * bitmaps as PNG and copying streams to files. saveBitmap and getTempFilePath share
 * TEMP_IMAGE_NAME, so every bitmap saved here ends up in one reused temp file.
 */
package com.dorrivio.imageeditor.etc;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.dorrivio.imageeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    private static final String TAG = "Utils";

    public static final String TEMP_IMAGE_NAME = "temp.png";

    /**
     * Reads each entry of a typed array resource as a resource id, and an entry with no resource
     * id becomes 0. The TypedArray is recycled before returning.
     */
    public static int[] getImagesArray(Context context, int arrayResourceId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResourceId);
        int length = typedArray.length();
        int[] resIds = new int[length];
        for (int i = 0; i < length; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return resIds;
    }

    public static int getScreenHeight(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Converts the view height from pixels to dp and truncates it. For example, 300 px at density
     * 2.0 gives 150. The result is 0 until the view has been laid out.
     */
    public static int getHeightOfView(Context c, View view) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        float dpHeight = view.getHeight() / displayMetrics.density;
        return (int) dpHeight;

    }

    /**
     * Reports success or failure only through toasts, and nothing is returned, so the caller
     * cannot tell whether the wallpaper changed.
     */
    public static void setWallpaper(Context c, String path) {

        try {
            Bitmap bitmap = BitmapHelper.asBitmap(path);
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(c);
            // An IOException from setBitmap is logged and shown as the failure toast; the outer
            // catch handles everything else.
            try {
                myWallpaperManager.setBitmap(bitmap);
                Toast.makeText(c, "Wallpaper Successfully Changed", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(c, "Unable to set Wallpaper", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(c, "Unable to set Wallpaper", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Each call builds a name from the current time in milliseconds plus .png, in a folder named
     * after the app. Two calls in the same millisecond give the same file.
     */
    public static File getSaveFilePath(Context context) {
        File imageRoot = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getResources().getString(R.string.app_name));
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }

        String imageName = Long.toString(System.currentTimeMillis()) + ".png";
        return new File(imageRoot, imageName);
    }

    /**
     * Always returns the same file, .temp/temp.png inside the app folder, so each save through
     * saveBitmap replaces the previous temp image.
     */
    public static File getTempFilePath(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getResources().getString(R.string.app_name) + "/" +
                ".temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, TEMP_IMAGE_NAME);
    }

    /**
     * Returns the path it actually wrote to. A path such as /x/mytemp.png also passes the endsWith
     * check and is kept. Open or compress failures are only printed, so the returned file may be
     * missing or hold an older image.
     */
    public static String saveBitmap(Context context, Bitmap bmp, String toFile) {

        // anything other than the temp image is redirected to the temp file
        if (!toFile.endsWith(TEMP_IMAGE_NAME))
            toFile = getTempFilePath(context).getAbsolutePath();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(toFile);
            // PNG is a lossless format, the compression factor (100) is ignored
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream whether or not compress threw, and a close error
            // is only printed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return toFile;
    }

    /**
     * Copies in 1 KB chunks until read returns -1, and FileOutputStream truncates an existing dst.
     * Both streams are closed even when an IOException propagates to the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Uses the same 1 KB loop as the File overload, and an existing dst is overwritten.
     */
    public static void copy(InputStream in, File dst) throws IOException {

        // Closes the caller's stream as well, also on an error, so it cannot be reused afterwards.
        try (InputStream input = in;
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
}
