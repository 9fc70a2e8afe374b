/*
 * Gives each speed an explicit integer code and decodes codes back through SENSITIVITY_MAP, which
 * the static block fills from values() when the class loads.
 */
package com.obvavia.ctvisualizer.enums;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum Speed {
    SLOW(0),
    MEDIUM(1),
    FAST(2);

    private final int ordinal;
    private Speed(int ordinal) {
        this.ordinal = ordinal;
    }

    public int toInt() {
        return ordinal;
    }

    private static final Map<Integer, Speed> SENSITIVITY_MAP = new HashMap<>();
    static {
        for(Speed type : values()) {
            SENSITIVITY_MAP.put(type.toInt(), type);
        }
    }

    /**
     * Any code other than 0, 1 or 2 logs a warning and returns MEDIUM.
     */
    public static Speed fromInt(int ordinal) {
        if(SENSITIVITY_MAP.containsKey(ordinal)) {
            return SENSITIVITY_MAP.get(ordinal);
        } else {
            Log.w("Speed", "Speed with ordinal " + ordinal + " not found. Using default.");
            return MEDIUM;
        }
    }
}
