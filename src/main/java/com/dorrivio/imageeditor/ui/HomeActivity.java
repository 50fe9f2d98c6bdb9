/*
 * Start screen that opens an image from the camera or the gallery, or opens the collection screen.
 * Each button goes through showInterstitialBeforeAction with its own code, and
 * onActionAfterInterstitial maps 501 to loadFromCamera, 601 to loadFromGallery and 701 to
 * loadCollection; the camera button first asks for the CAMERA permission and reaches the ad step
 * from onPermissionGranted. A camera shot is written to the file from Utils.getTempFilePath and
 * read back in onActivityResult, while a gallery pick is copied into a new temp file in
 * uponSelectedGalleryUri. Both end in forwardPath, which opens CropImageActivity with the file's
 * absolute path.
 */
package com.dorrivio.imageeditor.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;
import com.phoneutils.admobsdk.NativeBaseActivity;

import java.io.File;

public class HomeActivity extends NativeBaseActivity {
    private static final String TAG = "HomeActivity";
    private static final int ACTION_CAMERA = 1;
    private static final int ACTION_GALLERY = 2;

    /**
     * Set to ACTION_CAMERA only by onCamera, so onPermissionGranted goes on to the camera only
     * after the camera button. It stays 0 until then.
     */
    private int action;

    /**
     * Registered while the activity is constructed, as the Activity Result API requires
     * registration before the activity starts. The callback gets a null Uri when the pick is
     * canceled.
     */
    ActivityResultLauncher<String> mGetContent = registerForActivityResult(new ActivityResultContracts.GetContent(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    uponSelectedGalleryUri(uri);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initNativeTemplateAd();
        decreaseInterstitialAdCounter();
    }

    private void loadAds() {
        setShowCrossAds(true);
        startLoader(getResources().getString(R.string.cross_url), "main");
    }

    /*************************
     * On Button Click Action *
     *************************/

    public void onCollection(View view) {
        showInterstitialBeforeAction(701);
    }

    public void onCamera(View view) {
        action = ACTION_CAMERA;
        requestPermission(100, Manifest.permission.CAMERA);
    }

    public void onGallery(View view) {
        showInterstitialBeforeAction(601);
    }


    @Override
    public void onPermissionGranted(int requestCode, String grantedPermission) {
        if (action == ACTION_CAMERA) {
            showInterstitialBeforeAction(501);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String deniedPermission) {
        // A denial asks for the same permission again with the same request code, until it is
        // denied for good and the system no longer shows the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)) {
            requestPermission(requestCode, deniedPermission);
        }
    }

    private void loadFromGallery() {
        increaseActionCountWithoutInterstitialAd();
        mGetContent.launch("image/*");
    }

    /**
     * Gives the camera app a FileProvider content Uri for the temp file as EXTRA_OUTPUT, so the
     * photo is written there. onActivityResult later reads the same Utils.getTempFilePath file
     * under request code ACTION_CAMERA.
     */
    private void loadFromCamera() {
        increaseActionCountWithoutInterstitialAd();
        Uri contentUri = FileProvider.getUriForFile(this,
                "com.fancy.punjabi.turban.mustache.style.file.provider", Utils.getTempFilePath(this));
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureImage.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(captureImage, ACTION_CAMERA);
    }

    private void loadCollection() {
        startActivity(new Intent(this, CollectionActivity.class));
    }


    @Override
    protected void onActionAfterInterstitial(int action_code) {
        if (action_code == 501) {
            loadFromCamera();
        } else if (action_code == 601) {
            loadFromGallery();
        } else if (action_code == 701) {
            loadCollection();
        } else {
            super.onActionAfterInterstitial(action_code);
        }
    }

    private void uponSelectedGalleryUri(Uri selectedImage) {
        File path;

        try {
            // The prefix is a millisecond count, and the null suffix gives ".tmp". Any failure
            // while copying is printed and shown as the failure toast; a canceled pick is only
            // printed, as onActivityResult shows its toast. The stream closes the picked file
            // when the copy closes it.
            path = File.createTempFile(System.currentTimeMillis() + "", null);
            Utils.copy(new ParcelFileDescriptor.AutoCloseInputStream(getContentResolver().openFileDescriptor(selectedImage, "r")), path);
            Log.e(TAG, "ImagePath:" + path);


            forwardPath(path);
        } catch (Exception e) {
            e.printStackTrace();
            if (selectedImage != null) {
                showToast("Failed to load Image, Please Try Again.");
            }
        }
    }

    /**
     * A RESULT_OK for any request other than ACTION_CAMERA is ignored here, while any other result
     * code, for any request, shows the failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode!=ACTION_CAMERA) return;

            try {
                forwardPath(Utils.getTempFilePath(this));
            }catch (Exception e){
                showToast("Failed to load Image, Please Try Again.");
            }
        }else{
            try {
                showToast("Failed to load Image, Please Try Again.");
            } catch (Exception e) {
                showToast("Failed to load Image, Please Try Again.");
            }
        }
    }

    /**
     * The key equals the value of EditorActivity.EXTRA_IMAGE_PATH.
     */
    private void forwardPath(File path) {
        Intent intent = new Intent(HomeActivity.this, CropImageActivity.class);
        intent.putExtra("extra_image_path", path.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_unit_id;
    }
}
