/*
 * Shows the image file named by extra_image_path, or shows a toast and closes if the extra is
 * missing. The menu shares the file through a FileProvider URI, or asks for confirmation before
 * deleting it or setting it as wallpaper. Dialog answers come back to onResult, identified by tag,
 * and the wallpaper path goes through an interstitial with code 100 before Utils.setWallpaper
 * runs.
 */
package com.dorrivio.imageeditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.phoneutils.admobsdk.NativeBaseActivity;

import eltos.simpledialogfragment.SimpleDialog;

import java.io.File;

public class DisplayActivity extends NativeBaseActivity implements
        SimpleDialog.OnDialogResultListener {

    private static final String TAG = "DisplayActivity";

    private ImageView ivContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_display);

        initNativeTemplateAd();

        ivContent = findViewById(R.id.ivImage);

        // Both Glide caches are skipped, so an image rewritten at the same path, such as the
        // reused temp file, is read again from disk rather than served from an earlier load.
        if (getIntent() != null && getIntent().hasExtra("extra_image_path"))
            Glide.with(this)
                    .load(new File(getIntent().getStringExtra("extra_image_path")))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(ivContent);
        else {
            showToast("Can not load Image!");
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_display, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                onShare();
                break;
            // Delete and wallpaper are counted as actions without an ad at this point. The dialog
            // tag later tells onResult which question was answered.
            case R.id.action_delete_photo:
                increaseActionCountWithoutInterstitialAd();
                SimpleDialog.build().title("Are you Sure to delete Image?")
                        .neut("Cancel")
                        .pos("Yes")
                        .show(this, "delete");

                break;
            case R.id.action_wallpaper:
                increaseActionCountWithoutInterstitialAd();
                SimpleDialog.build().title("Set Wallpaper?")
                        .neut("Cancel")
                        .pos("Yes")
                        .show(this, "wallpaper");

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void onShare() {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The authority is the package name plus .file.provider, which must match the FileProvider
        // declared for the app. The receiving app gets a content URI instead of a raw file path.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".file.provider",
                new File(getIntent().getStringExtra("extra_image_path")));
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/png");
        startActivity(Intent.createChooser(share, getResources()
                .getString(R.string.app_name)));

    }

    @Override
    public boolean onResult(String dialogTag, int which, Bundle extras) {
        // Only the positive button acts. The delete tag removes the file, and any other tag, here
        // only wallpaper, goes through the interstitial with code 100.
        if (which == BUTTON_POSITIVE) {
            if ("delete".equals(dialogTag)) {
                // The result of delete is not checked, so the screen closes even if the file
                // remains.
                new File(getIntent().getStringExtra("extra_image_path")).delete();
                finish();
            } else
                showInterstitialBeforeAction(100);
        }
        return false;
    }

    @Override
    protected void onActionAfterInterstitial(int action_code) {

        // Code 100 is the one onResult requests, so the wallpaper is set only after the ad step.
        if (action_code == 100) {
            Utils.setWallpaper(DisplayActivity.this, getIntent().getStringExtra("extra_image_path"));
        } else
            super.onActionAfterInterstitial(action_code);
    }

    /**
     * Returns a string resource id, not the unit id text itself.
     */
    @Override
    protected int getNativeAdUnitId() {
        return R.string.ad_native_advance_other_unit_id;
    }

    @Override
    protected String getAdLoadingMessage() {
        return "Please wait...";
    }

    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_display_unit_id;
    }
}
