/*
 * Refreshes a list, redraws its cells, or replaces its header text.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface IRefreshList {
    public void refreshList();

    public void redrawListCells();

    public void updateListHeader(String header);
}
