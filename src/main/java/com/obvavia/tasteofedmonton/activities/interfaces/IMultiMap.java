/*
 * Asks the implementer to choose a map for the given group index.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface IMultiMap {
    public void chooseMap(int groupIndex);
}
