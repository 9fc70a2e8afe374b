/*
 * Notifies that the tab bar item at the given index was selected.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface OnTabBarSelectedListener {
    public void onTabBarSelected(int index);
}
