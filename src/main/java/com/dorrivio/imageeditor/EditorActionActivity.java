/*
 * Maps a numbered editor action either to opening ResourceActivity for a result, with one of four
 * array resources, or to adding a text bubble.
 */
package com.dorrivio.imageeditor;

import android.content.Intent;

import com.dorrivio.imageeditor.ui.ResourceActivity;
import com.phoneutils.admobsdk.NativeBaseActivity;

public class EditorActionActivity extends NativeBaseActivity {

    /**
     * Request code 0x65 (101) is sent with every ResourceActivity launch, so a result handler can
     * match replies from that screen.
     */
    protected static final int REQUEST_RESOURCE = 0x65;

    /**
     * Indexes 0, 1 and 2 pass item1, item2 and item3, index 3 passes item0, and index 4 calls
     * addTextBubble. Any other index does nothing.
     */
    protected void handleAction(int index) {
        if(index == 0)
            startActivityForResult(new Intent(this, ResourceActivity.class).putExtra("extra_array_resource", R.array.item1),REQUEST_RESOURCE);
        else if(index == 1)
            startActivityForResult(new Intent(this, ResourceActivity.class).putExtra("extra_array_resource", R.array.item2),REQUEST_RESOURCE);
        else if(index == 2)
            startActivityForResult(new Intent(this, ResourceActivity.class).putExtra("extra_array_resource", R.array.item3),REQUEST_RESOURCE);
        else if(index == 3)
            startActivityForResult(new Intent(this, ResourceActivity.class).putExtra("extra_array_resource", R.array.item0),REQUEST_RESOURCE);
        else if(index == 4)
            addTextBubble();
    }

    protected void addTextBubble() {

    }
}
