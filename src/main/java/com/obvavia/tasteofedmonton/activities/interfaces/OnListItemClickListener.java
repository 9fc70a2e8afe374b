/*
 * Notifies a list item click with its navigation type, id and title.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface OnListItemClickListener {
    public void onListItemClick(int navType, long navId, String title);
}
