/*
 * Feeds a RecyclerView one cell per entry, from either drawable ids or image files depending on
 * the constructor used. The count always comes from resourceIds, which the file constructor fills
 * with zeros of the files' length, so counting and click reporting work the same for both sources.
 * Each ViewHolder sets its click handler once at creation and looks up its position only when
 * clicked.
 */
package com.dorrivio.imageeditor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrivio.imageeditor.R;

import java.io.File;

/**
 * One image per cell: drawables by resource id, or image files, which report 0 as their id. A
 * click reports the cell's position and id.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final Context context;
    /** The cell's layout, holding the image as ivIcon. */
    protected int itemLayout = R.layout.item_image;
    private final int[] resourceIds;
    private final File[] files;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
        this.files = null;
    }

    /**
     * files must not be null, as its length sizes the id array; every id stays 0.
     */
    public ImageAdapter(Context context, File[] files) {
        this.context = context;
        this.resourceIds = new int[files.length];
        this.files = files;
    }

    /**
     * Returns this so the call chains onto construction.
     */
    public ImageAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // itemLayout is read here, at holder creation, so a subclass that assigns it after calling
        // this class's constructor still gets its own layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // files is non-null only after the file constructor, so resourceIds, all zeros then, is
        // read only for drawables.
        if (files != null) {
            Glide.with(context).load(files[position]).into(holder.ivIcon);
        } else {
            holder.ivIcon.setImageResource(resourceIds[position]);
        }
    }

    @Override
    public int getItemCount() {
        return resourceIds.length;
    }

    /**
     * Inner rather than static, so the click handler reads the adapter's current listener and ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time; NO_POSITION comes while the holder is
                    // detached from the data, and such a click is dropped.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(position, resourceIds[position]);
                    }
                }
            });
        }
    }
}
