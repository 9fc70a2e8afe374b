/*
 * Asks the implementer to run a search over its list.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface ISearchable {
    public void searchList();
}
