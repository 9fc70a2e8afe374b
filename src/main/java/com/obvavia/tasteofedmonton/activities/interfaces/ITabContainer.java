/*
 * Exposes a tab's view and lets callers read or change its title.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import android.view.View;

public interface ITabContainer {

    public View getTabView();

    public void setTabTitle(String newTabTitle);

    public String getTabTitle();

}
