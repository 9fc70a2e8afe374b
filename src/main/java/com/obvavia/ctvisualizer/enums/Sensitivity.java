/*
 * Pairs each sensitivity level with an explicit integer, so the stored numbers stay the same even
 * if the constants are reordered; the static map serves reverse lookups.
 */
package com.obvavia.ctvisualizer.enums;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum Sensitivity {
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    private final int ordinal;
    private Sensitivity(int ordinal) {
        this.ordinal = ordinal;
    }

    public int toInt() {
        return ordinal;
    }

    private static final Map<Integer, Sensitivity> SENSITIVITY_MAP = new HashMap<>();
    static {
        for(Sensitivity type : values()) {
            SENSITIVITY_MAP.put(type.toInt(), type);
        }
    }

    /**
     * Out-of-range input such as -1 logs a warning and falls back to MEDIUM.
     */
    public static Sensitivity fromInt(int ordinal) {
        if(SENSITIVITY_MAP.containsKey(ordinal)) {
            return SENSITIVITY_MAP.get(ordinal);
        } else {
            Log.w("Sensitivity", "Sensitivity with ordinal " + ordinal + " not found. Using default.");
            return MEDIUM;
        }
    }
}
