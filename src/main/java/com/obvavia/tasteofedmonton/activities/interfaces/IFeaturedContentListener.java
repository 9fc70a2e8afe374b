/*
 * Notifies that a featured item was chosen, passing its navigation type, ids, title and image
 * path.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface IFeaturedContentListener {
    public void onFeatureSelected(int navtype, int navid, long id, String title, String ImagePath);
}
