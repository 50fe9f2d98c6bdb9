/*
 * Loads the image named by extra_image_path into a fixed-aspect crop view. Save shows an
 * interstitial ad first, and cropping starts only when onActionAfterInterstitial receives code
 * 100. onCropImageComplete then writes the bitmap through Utils.saveBitmap, opens EditorActivity
 * with the written path and finishes this screen.
 */
package com.dorrivio.imageeditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;
import com.phoneutils.admobsdk.NativeBaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends NativeBaseActivity implements CropImageView.OnCropImageCompleteListener {

    private CropImageView cropImageView;

    private CropImageView.CropResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        initNativeTemplateAd();

        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setFixedAspectRatio(true);

        // Without the extra, uri stays null and is still passed to setImageUriAsync.
        Uri uri = null;
        if (getIntent() != null && getIntent().hasExtra("extra_image_path"))
            uri = Uri.fromFile(new File(getIntent().getStringExtra("extra_image_path")));

        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setImageUriAsync(uri);
    }

    public void onSave(View v) {

        // The button is hidden here and never shown again in this class, so save can be tapped
        // only once per screen.
        findViewById(R.id.btnSave).setVisibility(View.GONE);

        showInterstitialBeforeAction(100);
    }

    @Override
    protected void onActionAfterInterstitial(int action_code) {

        if (action_code == 100) {
            cropImageView.getCroppedImageAsync();
        } else
            super.onActionAfterInterstitial(action_code);
    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_crop_unit_id;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

        this.result = result;
        // saveBitmap redirects any path not ending in temp.png to the temp file, so EditorActivity
        // normally receives the temp path rather than the original image path.
        String path = Utils.saveBitmap(this, this.result.getBitmap(), getIntent().getStringExtra("extra_image_path"));

        startActivity(new Intent(CropImageActivity.this, EditorActivity.class).putExtra("extra_image_path", path));
        finish();
    }
}
