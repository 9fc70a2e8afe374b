/*
 * Navigation callbacks: an action that takes a scale string, plus next and previous.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

public interface INavigationCallback {

    void action(String scale);

    void next();

    void previous();
}
