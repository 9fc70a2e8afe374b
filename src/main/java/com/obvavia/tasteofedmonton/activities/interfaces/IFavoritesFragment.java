/*
 * Sets the favourite state along with a flag saying whether a refresh is needed.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface IFavoritesFragment {

    public void setFavorites(boolean isFavorite, boolean isRefreshNeeded);
}
