package com.dorrivio.imageeditor.etc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

    /**
     * Returns the bitmap of the image file at path, or null when it can not be decoded.
     */
    public static Bitmap asBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
