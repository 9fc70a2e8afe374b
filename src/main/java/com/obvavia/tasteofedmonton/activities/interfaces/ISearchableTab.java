/*
 * Gets and sets the text colour of a searchable tab.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface ISearchableTab {
    public int getTabTextColor();

    public void setTabTextColor(int color);
}
