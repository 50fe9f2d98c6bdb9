/*
 * Stand-in for the cross-promotion library's policy screen, which no registry serves: it asks
 * for nothing and opens the next activity at once.
 */
package com.phoneutils.crosspromotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class RequestPolicyActivity extends Activity {

    public abstract Class getNextActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getNextActivity()));
        finish();
    }
}
