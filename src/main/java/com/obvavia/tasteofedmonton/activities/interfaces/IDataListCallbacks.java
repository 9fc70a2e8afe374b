/*
 * Callbacks from a data list: getting and setting a time interval id, delivering a result Cursor,
 * opening or resetting the filter, and reading the current filter settings.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import android.database.Cursor;

import com.obvavia.tasteofedmonton.models.FilterSettingsObject;

public interface IDataListCallbacks {
    void setTimeIntervalId(int intervalId);

    int getTimeIntervalId();

    void setDataCursor(Cursor results);

    void filterOpen();

    void filterReset();

    FilterSettingsObject getCurrentFilterSettingObject();
}
