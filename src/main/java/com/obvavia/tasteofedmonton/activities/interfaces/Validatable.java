/*
 * Runs validation and returns its outcome as a map keyed by string.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import java.util.HashMap;

public interface Validatable {
    public HashMap<String, Object> validate();
}
