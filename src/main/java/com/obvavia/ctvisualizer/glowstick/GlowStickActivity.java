/*
 * Shows a full-screen glow stick built from the launch Intent's extras and ties an AudioProcessor
 * to the activity's foreground time. onCreate builds the GlowStickObject, hands it to a
 * GlowStickView set as the content, and keeps the screen on. onResume starts the processor and
 * onPause stops it, so start and stop calls alternate with each foreground period.
 */
package com.obvavia.ctvisualizer.glowstick;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.obvavia.ctvisualizer.R;
import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.sensor.audio.AudioProcessor;

public class GlowStickActivity extends AppCompatActivity {
    private AudioProcessor audioProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlowStickObject glowStick = createGlowStick();

        GlowStickView glowStickView = new GlowStickView(this);
        glowStickView.setGlowStick(glowStick);

        setContentView(glowStickView);

        // Stops the display from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioProcessor = AudioProcessor.getInstance();
    }

    /**
     * Unlike GlowStick.createGlowStick, a non-null path is decoded directly without the slash
     * check, and missing color extras default to white rather than green. A path that gives no
     * bitmap falls back to the default drawable, as there.
     */
    private GlowStickObject createGlowStick() {
        Intent intent = getIntent();
        String glowStickPath = intent.getStringExtra(GlowStick.EXTRA_GLOW_STICK_IMAGE);
        Bitmap glowStickResource = null;
        if(glowStickPath != null) {
            glowStickResource = BitmapFactory.decodeFile(glowStickPath);
        }
        if(glowStickResource == null) {
            glowStickResource = BitmapFactory.decodeResource(getResources(), R.drawable.glowstick_default);
        }

        int color1 = intent.getIntExtra(GlowStick.EXTRA_COLOR_1, Color.WHITE);
        int color2 = intent.getIntExtra(GlowStick.EXTRA_COLOR_2, Color.WHITE);
        int color3 = intent.getIntExtra(GlowStick.EXTRA_COLOR_3, Color.WHITE);
        int color4 = intent.getIntExtra(GlowStick.EXTRA_COLOR_4, Color.WHITE);
        // Particles stay on when the extra is absent.
        boolean hasParticles = intent.getBooleanExtra(GlowStick.EXTRA_HAS_PARTICLES, true);
        // Without these extras the casts yield null, which is passed on to GlowStickObject
        // unchanged.
        Sensitivity sensitivity = (Sensitivity)intent.getSerializableExtra(GlowStick.EXTRA_SENSITIVITY);
        Animation animation = (Animation)intent.getSerializableExtra(GlowStick.EXTRA_ANIMATION);

        return new GlowStickObject(new int[]{color1, color2, color3, color4}, hasParticles, animation, sensitivity, glowStickResource);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume; onCreate always runs before the first onResume, so the
        // field is set by the time onPause uses it.
        audioProcessor = AudioProcessor.getInstance();
        audioProcessor.start();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, mirroring the start that follows super.onResume.
        audioProcessor.stop();
        super.onPause();
    }
}
