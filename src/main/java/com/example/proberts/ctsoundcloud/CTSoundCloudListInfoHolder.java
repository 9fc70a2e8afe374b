/*
 * Plain container of public fields, five views and a url string, with no behaviour of its own.
 */
package com.example.proberts.ctsoundcloud;

import android.widget.ImageView;
import android.widget.TextView;

public class CTSoundCloudListInfoHolder {

    public TextView user;
    public TextView track;
    public TextView songnum;
    public ImageView urlButton;
    public String url;
    public TextView hyphen;
}
