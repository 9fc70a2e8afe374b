/*
 * Maps each animation mode to a fixed integer for storage or transfer, and fromInt reverses it
 * through a map that the static block fills once.
 */
package com.obvavia.ctvisualizer.enums;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum Animation {
    NONE(0),
    RANDOM(1),
    BY_FREQUENCY(2);

    private final int ordinal;
    private Animation(int ordinal) {
        this.ordinal = ordinal;
    }

    public int toInt() {
        return ordinal;
    }

    private static final Map<Integer, Animation> ANIMATION_MAP = new HashMap<>();
    static {
        for(Animation type : values()) {
            ANIMATION_MAP.put(type.toInt(), type);
        }
    }

    /**
     * An unknown value, such as 7, logs a warning and yields BY_FREQUENCY rather than null.
     */
    public static Animation fromInt(int ordinal) {
        if(ANIMATION_MAP.containsKey(ordinal)) {
            return ANIMATION_MAP.get(ordinal);
        } else {
            Log.w("Animation", "Animation with ordinal " + ordinal + " not found. Using default.");
            return BY_FREQUENCY;
        }
    }
}
