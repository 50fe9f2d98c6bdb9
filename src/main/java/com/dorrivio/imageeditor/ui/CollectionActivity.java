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

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Grid of the images saved by the editor, newest first. A tap opens the image in DisplayActivity.
 */
public class CollectionActivity extends NativeBaseActivity implements OnItemClickListener {
    private RecyclerView recyclerView;
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        initNativeTemplateAd();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Lists the folder anew each time, so an image deleted on the display screen is gone here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The save folder also holds the .temp folder, which is not an image.
        files = Utils.getSaveFilePath(this).getParentFile().listFiles(File::isFile);
        Arrays.sort(files, Collections.reverseOrder());
        recyclerView.setAdapter(new ImageAdapter(this, files).setOnItemClickListener(this));
    }

    @Override
    public void onItemClick(int position, int resourceId) {
        startActivity(new Intent(this, DisplayActivity.class)
                .putExtra(EditorActivity.EXTRA_IMAGE_PATH, files[position].getAbsolutePath()));
    }
}
