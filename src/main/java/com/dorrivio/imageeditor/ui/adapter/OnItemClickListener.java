/*
 * Receives the clicked cell's position and its resource id.
 */
package com.dorrivio.imageeditor.ui.adapter;

public interface OnItemClickListener {

    void onItemClick(int position, int resourceId);
}
