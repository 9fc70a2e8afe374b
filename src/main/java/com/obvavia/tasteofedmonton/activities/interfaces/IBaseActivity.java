/*
 * Declares launching a sub-activity by class or by intent, with an IResultCallback that receives
 * the outcome.
 */
package com.obvavia.tasteofedmonton.activities.interfaces;

import android.content.Intent;

public interface IBaseActivity {
    public void launchSubActivity(Class<?> targetActivity, IResultCallback callbackIface);

    public void launchSubActivity(Intent intent, IResultCallback callbackIface);
}
