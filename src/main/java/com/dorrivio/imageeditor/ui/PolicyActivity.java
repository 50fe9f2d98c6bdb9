/*
 * Supplies HomeActivity as the next screen for the inherited policy flow.
 */
package com.dorrivio.imageeditor.ui;

import com.phoneutils.crosspromotion.RequestPolicyActivity;

public class PolicyActivity extends RequestPolicyActivity {

    @Override
    public Class getNextActivity() {
        return HomeActivity.class;
    }
}
