/*
 * Notifies that an item was selected, with its navigation type, ids, title and image path.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface OnItemSelectedListener {

    public void onItemSelected(int navtype, int navid, long id, String title, String imagePath);

}
