/*
 * Converts motion modes to and from stable integers, using a lookup map built when the enum class
 * initialises.
 */
package com.obvavia.ctvisualizer.enums;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum Motion {
    NONE(0),
    TILT(1);

    private final int ordinal;
    private Motion(int ordinal) {
        this.ordinal = ordinal;
    }

    public int toInt() {
        return ordinal;
    }

    private static final Map<Integer, Motion> MOTION_MAP = new HashMap<>();
    static {
        for(Motion type : values()) {
            MOTION_MAP.put(type.toInt(), type);
        }
    }

    /**
     * Unmapped values, for example 5, log a warning and return TILT, so callers never receive
     * null.
     */
    public static Motion fromInt(int ordinal) {
        if(MOTION_MAP.containsKey(ordinal)) {
            return MOTION_MAP.get(ordinal);
        } else {
            Log.w("Motion", "Motion with ordinal " + ordinal + " not found. Using default.");
            return TILT;
        }
    }
}
