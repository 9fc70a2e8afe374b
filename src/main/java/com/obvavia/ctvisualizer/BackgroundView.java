package com.obvavia.ctvisualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A full-screen backdrop behind a translucent visualizer: the image is scaled to cover the view
 * and cropped to it.
 */
public class BackgroundView extends ImageView {

    public BackgroundView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        // This runs after super has applied the XML attributes, so it overrides any scaleType a
        // layout gives.
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
