/*
 * Stand-in for the ad SDK's base activity, which no registry serves. It shows no ads: an action
 * asked for behind an interstitial runs at once, and the ad calls do nothing. Permissions are asked
 * of the platform for real.
 */
package com.phoneutils.admobsdk;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class NativeBaseActivity extends FragmentActivity {

    protected void initNativeTemplateAd() {
    }

    protected void showInterstitialBeforeAction(int actionCode) {
        onActionAfterInterstitial(actionCode);
    }

    protected void onActionAfterInterstitial(int actionCode) {
    }

    protected void increaseActionCountWithoutInterstitialAd() {
    }

    protected void decreaseInterstitialAdCounter() {
    }

    protected void setShowCrossAds(boolean show) {
    }

    protected void startLoader(String url, String tag) {
    }

    protected void requestPermission(int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode, permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode, permissions[0]);
        } else {
            onPermissionDenied(requestCode, permissions[0]);
        }
    }

    public void onPermissionGranted(int requestCode, String grantedPermission) {
    }

    public void onPermissionDenied(int requestCode, String deniedPermission) {
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected int getInterstitialStringId() {
        return 0;
    }

    protected int getNativeAdUnitId() {
        return 0;
    }

    protected String getAdLoadingMessage() {
        return null;
    }

    protected boolean isInterstitialAdNeedOnThisActivity() {
        return false;
    }
}
