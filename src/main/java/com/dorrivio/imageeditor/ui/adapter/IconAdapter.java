package com.dorrivio.imageeditor.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrivio.imageeditor.R;

/**
 * Toolbar entries: an icon over its title. A click reports the entry's position and icon id.
 */
public class IconAdapter extends ImageAdapter {
    private final String[] titles;

    public IconAdapter(Context context, String[] titles, int[] icons) {
        super(context, icons);
        this.titles = titles;
        itemLayout = R.layout.item_icon;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(titles[position]);
    }
}
