package com.ralrelix.location.established;

import android.content.SharedPreferences;

import com.ralrelix.internal.persistence.PreferenceStore;

public final class LocationPreferenceStore extends PreferenceStore {

    /**
     * Keys each stored Location by its id; any other type fails the cast.
     */
    @Override
    protected final Object getKey(Object obj) {
        return ((Location)obj).getId();
    }

    public LocationPreferenceStore(String s, SharedPreferences sharedpreferences)
            throws Exception {
        super(s, sharedpreferences, Location.class);
    }

}
