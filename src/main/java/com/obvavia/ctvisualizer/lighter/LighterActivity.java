package com.obvavia.ctvisualizer.lighter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.obvavia.ctvisualizer.BackgroundView;
import com.obvavia.ctvisualizer.R;
import com.obvavia.ctvisualizer.lighter.view.LighterView;
import com.obvavia.ctvisualizer.sensor.audio.AudioProcessor;

/**
 * Full-screen lighter over an optional backdrop, driven by the Options parcel from
 * Lighter.getLighterIntent and the Lighter.EXTRA_IMAGE_ID drawable, with audio processing tied to
 * the resume/pause lifecycle.
 */
public class LighterActivity extends AppCompatActivity {
    private AudioProcessor audioProcessor;
    private LighterView lighterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighter);

        Intent intent = getIntent();
        // 0 is never a valid resource id, so it marks a missing extra and the backdrop is left as
        // it is.
        int imageId = intent.getIntExtra(Lighter.EXTRA_IMAGE_ID, 0);
        if (imageId != 0) {
            ((BackgroundView) findViewById(R.id.background)).setImageResource(imageId);
        }

        Lighter.Options options = intent.getParcelableExtra(Lighter.EXTRA_LIGHTER_PARCEL);
        if (options == null) {
            options = new Lighter.Options();
        }
        lighterView = (LighterView) findViewById(R.id.lighter);
        // The surface must be translucent for the backdrop to show, and that is chosen before
        // the renderer is set.
        lighterView.enableBackground();
        lighterView.setRenderer(Lighter.createLighterRenderer(this, options));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The processor is shared by every screen; this activity only starts and stops it.
        audioProcessor = AudioProcessor.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lighterView.onResume();
        // Audio runs only between onResume and onPause. onPause stops it first, before the view
        // and the activity pause.
        audioProcessor.start();
    }

    @Override
    protected void onPause() {
        audioProcessor.stop();
        lighterView.onPause();
        super.onPause();
    }
}
