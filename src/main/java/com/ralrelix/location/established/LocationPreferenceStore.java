package com.ralrelix.location.established;

import android.content.SharedPreferences;

import com.ralrelix.internal.persistence.PreferenceStore;

public final class LocationPreferenceStore extends PreferenceStore {

    /**
     * Keys each stored Location by its id; any other type fails the cast.
     */
    @Override
    protected final Object getKey(Object value) {
        return ((Location)value).getId();
    }

    public LocationPreferenceStore(String name, SharedPreferences preferences)
            throws Exception {
        super(name, preferences, Location.class);
    }

}
