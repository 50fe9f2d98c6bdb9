/*
 * Shows the images of the array resource passed as EXTRA_ARRAY_RESOURCE in a four-column grid and
 * returns the tapped image's resource id to the caller. A tap stores that id under
 * EXTRA_RESOURCE_ID in a RESULT_OK result and then starts the interstitial step with code 100.
 * onActionAfterInterstitial finishes the activity on that code. Without the extra it shows a toast
 * and finishes with no result set.
 */
package com.dorrivio.imageeditor.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imageeditor.R;
import com.dorrivio.imageeditor.etc.Utils;
import com.dorrivio.imageeditor.ui.adapter.ImageAdapter;
import com.dorrivio.imageeditor.ui.adapter.OnItemClickListener;
import com.phoneutils.admobsdk.NativeBaseActivity;

public class ResourceActivity extends NativeBaseActivity implements OnItemClickListener {
    private static final String TAG = "ResourceActivity";
    public static final String EXTRA_ARRAY_RESOURCE = "extra_array_resource";
    public static final String EXTRA_RESOURCE_ID = "extra_resource_id";
    private RecyclerView recyclerView;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        initNativeTemplateAd();

        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_ARRAY_RESOURCE)) {
            int resourceID = getIntent().getIntExtra(EXTRA_ARRAY_RESOURCE, -1);
            imageAdapter = new ImageAdapter(this, Utils.getImagesArray(this, resourceID));
            imageAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(imageAdapter);
        } else {
            showToast("Can not load resources!");
            finish();
        }
    }

    @Override
    public void onItemClick(int position, int resourceId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        // The result is set before the ad step, so it is already in place when finish delivers it.
        setResult(RESULT_OK, intent);
        showInterstitialBeforeAction(100);
    }

    @Override
    protected void onActionAfterInterstitial(int action_code) {
        if (action_code == 100) {
            finish();
        } else {
            super.onActionAfterInterstitial(action_code);
        }
    }

    /**
     * The interstitial and native ad units for this screen come from their own string resources.
     */
    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_resource_unit_id;
    }

    @Override
    protected int getNativeAdUnitId() {
        return R.string.ad_native_advance_other_unit_id;
    }
}
