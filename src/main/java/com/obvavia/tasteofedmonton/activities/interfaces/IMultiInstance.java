/*
 * Asks the implementer to let the user choose an instance.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface IMultiInstance {
    public void chooseInstance();
}
