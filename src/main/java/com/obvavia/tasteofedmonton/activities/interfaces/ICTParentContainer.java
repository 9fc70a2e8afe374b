/*
 * Reports the horizontal margin that a container gives its children.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface ICTParentContainer {
    public int getXMarginForChildren();
}
