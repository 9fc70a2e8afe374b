/*
 * Receives the returned Intent when a launched activity ends OK or cancelled.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import android.content.Intent;

public interface IResultCallback {
    void resultOk(Intent data);

    void resultCancel(Intent data);
}
