package com.dorrivio.imageeditor.views.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrivio.imageeditor.etc.Utils;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a PNG to a new file in the app's save folder and returns its path.
     */
    public static String saveBitmapToLocal(Bitmap bitmap, Context context) {
        String path = Utils.getSaveFilePath(context).getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
}
