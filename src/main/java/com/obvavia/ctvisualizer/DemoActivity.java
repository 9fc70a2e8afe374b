/*
 * Builds a scrollable settings screen entirely in code and launches two visual effects from it.
 * Spinner and checkbox listeners write the user's choices into the activity's fields, and the
 * buttons read those fields only when clicked. On a click they copy the fields into a
 * Lighter.Options or GlowStick.Options and start the effect. The three lighter buttons differ only
 * in the drawable id they add to the intent. Every listener is attached before its initial
 * setSelection or setChecked call, so the fields are filled from the starting choices.
 */
package com.obvavia.ctvisualizer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;
import com.obvavia.ctvisualizer.enums.Speed;
import com.obvavia.ctvisualizer.glowstick.GlowStick;
import com.obvavia.ctvisualizer.lighter.Lighter;

/**
 * Demo screen that displays a bunch of options onscreen at once.
 */
public class DemoActivity extends AppCompatActivity {

    /**
     * Set only by the sensitivity spinner's listener and read by both the lighter buttons and the
     * glow stick button; null until that listener first runs.
     */
    private Sensitivity sensitivity;
    /**
     * Set by the animation spinner and shared by both effects like sensitivity; null until the
     * first selection callback.
     */
    private Animation animation;
    /**
     * Set by the speed spinner and read only by the lighter buttons.
     */
    private Speed speed;
    /**
     * Replaced as a whole array on each flame spinner selection; the lighter buttons use its
     * length to decide how many of indices 1 to 3 to copy, and never read index 0.
     */
    private int[] flameColors;
    /**
     * Either 0 or the fixed color the Show Flame checkbox assigns; the lighter buttons pass this
     * field as the primary flame color whenever flameColors is non-empty.
     */
    private int colorPrimary = 0;
    /**
     * Replaced on each glow spinner selection; indices 0 to 3 map in order to color1 to color4.
     */
    private int[] glowColors;
    /**
     * Starts false but becomes true during onCreate, because the particles checkbox is checked
     * after its listener is attached.
     */
    private boolean hasParticles = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScrollView sv = new ScrollView(this);
        LinearLayout pane = new LinearLayout(this);
        pane.setOrientation(LinearLayout.VERTICAL);
        // The 25-pixel top margin separates the two lower section headers from the controls above
        // them; the first header gets no margin and sits at the top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 0, 0);
        // One shared instance gives every control 30-pixel side margins; changing it changes all
        // of them at once.
        LinearLayout.LayoutParams wParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wParams.setMargins(30, 0, 30, 0);

        TextView settings = new TextView(this);
        settings.setText("GLOBAL SETTINGS");
        settings.setPadding(20, 10, 10, 10);
        settings.setTextSize(22);
        settings.setBackgroundColor(Color.LTGRAY);

        TextView lighterSettings = new TextView(this);
        lighterSettings.setText("LIGHTER SETTINGS");
        lighterSettings.setPadding(20, 20, 10, 20);
        lighterSettings.setLayoutParams(params);
        lighterSettings.setTextSize(22);
        lighterSettings.setBackgroundColor(Color.LTGRAY);

        TextView glowStickSettings = new TextView(this);
        glowStickSettings.setText("GLOW STICK SETTINGS");
        glowStickSettings.setPadding(20, 20, 10, 20);
        glowStickSettings.setLayoutParams(params);
        glowStickSettings.setTextSize(22);
        glowStickSettings.setBackgroundColor(Color.LTGRAY);

        Button volcanoButton = new Button(this);
        volcanoButton.setLayoutParams(wParams);
        volcanoButton.setText("VOLCANO");
        volcanoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options fields not assigned here keep their defaults. For example, the
                // three-color flame entry leaves flameColor4 untouched, and the five-color entry
                // drops its fifth color because only indices up to 3 are copied. The primary comes
                // from colorPrimary, not flameColors[0], so toggling Show Flame takes effect on
                // the next click without reselecting a palette.
                Lighter.Options options = new Lighter.Options();
                if (flameColors.length > 0) { options.flameColorPrimary = colorPrimary; }
                if (flameColors.length > 1) { options.flameColor2 = flameColors[1]; }
                if (flameColors.length > 2) { options.flameColor3 = flameColors[2]; }
                if (flameColors.length > 3) { options.flameColor4 = flameColors[3]; }
                // The null checks keep the Options defaults if a spinner has not yet reported a
                // selection.
                if (animation != null) { options.animation = animation; }
                if (sensitivity != null) { options.sensitivity = sensitivity; }
                if (speed != null) { options.speed = speed; }
                // Lighter builds the intent, and the IMAGE_ID extra is added afterwards, so it
                // must come before startActivity.
                Intent intent = Lighter.getLighterIntent(DemoActivity.this, options);
                intent.putExtra("IMAGE_ID", R.drawable.volcano);
                DemoActivity.this.startActivity(intent);
            }
        });

        Button zombieButton = new Button(this);
        zombieButton.setLayoutParams(wParams);
        zombieButton.setText("ZOMBIE");
        zombieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same copying rules as the volcano button; only the drawable id sent as IMAGE_ID
                // differs.
                Lighter.Options options = new Lighter.Options();
                if (flameColors.length > 0) { options.flameColorPrimary = colorPrimary; }
                if (flameColors.length > 1) { options.flameColor2 = flameColors[1]; }
                if (flameColors.length > 2) { options.flameColor3 = flameColors[2]; }
                if (flameColors.length > 3) { options.flameColor4 = flameColors[3]; }
                if (animation != null) { options.animation = animation; }
                if (sensitivity != null) { options.sensitivity = sensitivity; }
                if (speed != null) { options.speed = speed; }
                Intent intent = Lighter.getLighterIntent(DemoActivity.this, options);
                intent.putExtra("IMAGE_ID", R.drawable.zombie);
                DemoActivity.this.startActivity(intent);
            }
        });

        Button campfireButton = new Button(this);
        campfireButton.setLayoutParams(wParams);
        campfireButton.setText("CAMPFIRE");
        campfireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same copying rules as the volcano button; only the drawable id sent as IMAGE_ID
                // differs.
                Lighter.Options options = new Lighter.Options();
                if (flameColors.length > 0) { options.flameColorPrimary = colorPrimary; }
                if (flameColors.length > 1) { options.flameColor2 = flameColors[1]; }
                if (flameColors.length > 2) { options.flameColor3 = flameColors[2]; }
                if (flameColors.length > 3) { options.flameColor4 = flameColors[3]; }
                if (animation != null) { options.animation = animation; }
                if (sensitivity != null) { options.sensitivity = sensitivity; }
                if (speed != null) { options.speed = speed; }
                Intent intent = Lighter.getLighterIntent(DemoActivity.this, options);
                intent.putExtra("IMAGE_ID", R.drawable.campfire);
                DemoActivity.this.startActivity(intent);
            }
        });

        Spinner sensitivitySpinner = new Spinner(this);
        sensitivitySpinner.setLayoutParams(wParams);
        ArrayAdapter<CharSequence> sensitivityAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item);
        // Item order must match the switch below, where position 0 maps to LOW, 1 to MEDIUM and 2
        // to HIGH.
        sensitivityAdapter.addAll("LOW", "MEDIUM", "HIGH");
        sensitivitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions come from the three adapter items, so the default branch is reached
                // only for a position outside 0 to 2, which then falls back to HIGH.
                switch (position) {
                    case 0:
                        sensitivity = Sensitivity.LOW;
                        break;
                    case 1:
                        sensitivity = Sensitivity.MEDIUM;
                        break;
                    case 2:
                        sensitivity = Sensitivity.HIGH;
                        break;
                    default:
                        sensitivity = Sensitivity.HIGH;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        sensitivitySpinner.setAdapter(sensitivityAdapter);
        // The listener and adapter are already in place, so selecting position 2 makes the
        // callback set sensitivity to HIGH as the starting value.
        sensitivitySpinner.setSelection(2);

        Spinner animationsSpinner = new Spinner(this);
        animationsSpinner.setLayoutParams(wParams);
        ArrayAdapter<CharSequence> animationAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item);
        // Order must match the switch: 0 is NONE, 1 is BY_FREQUENCY, 2 is RANDOM.
        animationAdapter.addAll("NONE", "BY FREQUENCY", "RANDOM");
        animationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        animation = Animation.NONE;
                        break;
                    case 1:
                        animation = Animation.BY_FREQUENCY;
                        break;
                    case 2:
                        animation = Animation.RANDOM;
                        break;
                    default:
                        animation = Animation.BY_FREQUENCY;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        animationsSpinner.setAdapter(animationAdapter);
        // Starts the screen on BY_FREQUENCY through the listener above.
        animationsSpinner.setSelection(1);

        Spinner speedSpinner = new Spinner(this);
        speedSpinner.setLayoutParams(wParams);
        ArrayAdapter<CharSequence> speedAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item);
        // Order must match the switch: 0 is SLOW, 1 is MEDIUM, 2 is FAST; the default falls back
        // to MEDIUM.
        speedAdapter.addAll("Slow", "Medium", "Fast");
        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch(position) {
                    case 0:
                        speed = Speed.SLOW;
                        break;
                    case 1:
                        speed = Speed.MEDIUM;
                        break;
                    case 2:
                        speed = Speed.FAST;
                        break;
                    default:
                        speed = Speed.MEDIUM;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        speedSpinner.setAdapter(speedAdapter);
        // Starts on SLOW; only the lighter buttons pass speed on.
        speedSpinner.setSelection(0);

        Spinner flameSpinner = new Spinner(this);
        flameSpinner.setLayoutParams(wParams);
        ArrayAdapter<CharSequence> flameAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item);
        // Label order matches switch cases 0 to 5; a label's color count matches the length of the
        // array its case builds.
        flameAdapter.addAll("Flame Color, Green, Blue, Cyan",
                "Flame Color, Orange, Yellow, Purple",
                "Flame Color, Magenta, Orange, Red",
                "Flame Color, Blue, Green",
                "Flame Color, Black, Black, Black (Causes fade)",
                "Flame Color, Magenta, Blue, Cyan, Green (Useless)");
        flameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each array copies colorPrimary's current value into slot 0, but later checkbox
                // changes do not update that slot. Array length is what matters to the buttons:
                // case 3 has length 3, so only flameColor2 and flameColor3 are set.
                switch (position) {
                    case 0:
                        flameColors = new int[] { colorPrimary, Color.GREEN, Color.BLUE, Color.CYAN };
                        break;
                    case 1:
                        flameColors = new int[] { colorPrimary, Color.rgb(255, 165, 0), Color.YELLOW, Color.rgb(255, 0, 255) };
                        break;
                    case 2:
                        flameColors = new int[] { colorPrimary, Color.MAGENTA, Color.rgb(255, 165, 0), Color.RED };
                        break;
                    case 3:
                        flameColors = new int[] { colorPrimary, Color.BLUE, Color.GREEN };
                        break;
                    case 4:
                        flameColors = new int[] { colorPrimary, Color.BLACK, Color.BLACK, Color.BLACK };
                        break;
                    case 5:
                        flameColors = new int[] { colorPrimary, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN };
                        break;
                    default:
                        flameColors = new int[] { colorPrimary, Color.GREEN, Color.BLUE, Color.CYAN };
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        flameSpinner.setAdapter(flameAdapter);
        // The selection callback arrives after layout. By then showFlameCB.setChecked(true) has
        // already run, so index 0 holds the checked primary color.
        flameSpinner.setSelection(0);

        final CheckBox showFlameCB = new CheckBox(this);
        showFlameCB.setLayoutParams(wParams);
        showFlameCB.setText("Show Flame");
        // Attached before setChecked(true) below, so the initial check runs this listener; if the
        // order were reversed, colorPrimary would stay 0 until the user toggled the box.
        showFlameCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    colorPrimary = Color.rgb(78, 33, 6);
                } else {
                    // Unchecking stores 0 as the primary, which the lighter buttons still pass on
                    // as flameColorPrimary.
                    colorPrimary = 0;
                }
            }
        });
        showFlameCB.setChecked(true);

        Button glowStickButton = new Button(this);
        glowStickButton.setLayoutParams(wParams);
        glowStickButton.setText("GlowStick");
        glowStickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlowStick.Options options = new GlowStick.Options();
                // Unlike the lighter buttons, animation and sensitivity are copied without a null
                // check, so whatever the fields hold is passed on directly.
                options.animation = animation;
                options.sensitivity = sensitivity;
                options.hasParticles = hasParticles;
                // The length checks mirror the lighter buttons: a three-color entry leaves color4
                // at its default, and the five-color entry drops its fifth color.
                if (glowColors.length > 0) { options.color1 = glowColors[0]; }
                if (glowColors.length > 1) { options.color2 = glowColors[1]; }
                if (glowColors.length > 2) { options.color3 = glowColors[2]; }
                if (glowColors.length > 3) { options.color4 = glowColors[3]; }
                GlowStick.startGlowStick(DemoActivity.this, options);
            }
        });

        Spinner glowSpinner = new Spinner(this);
        glowSpinner.setLayoutParams(wParams);
        ArrayAdapter<CharSequence> glowAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item);
        // Label order matches switch cases 0 to 5; unlike the flame list, every entry supplies its
        // own first color.
        glowAdapter.addAll("Red, Green, Blue, Cyan",
                "Red, Orange, Yellow, Purple",
                "Green, Magenta, Orange, Red",
                "Red, Blue, Green",
                "Green, Blue, Red, Black",
                "Green, Magenta, Orange, Red, Cyan (Useless)");
        glowSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        glowColors = new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN };
                        break;
                    case 1:
                        glowColors = new int[] { Color.RED, Color.rgb(255, 165, 0), Color.YELLOW, Color.rgb(255, 0, 255) };
                        break;
                    case 2:
                        glowColors = new int[] { Color.GREEN, Color.MAGENTA, Color.rgb(255, 165, 0), Color.RED };
                        break;
                    case 3:
                        glowColors = new int[] { Color.RED, Color.BLUE, Color.GREEN };
                        break;
                    case 4:
                        glowColors = new int[] { Color.GREEN, Color.BLUE, Color.RED, Color.BLACK };
                        break;
                    case 5:
                        glowColors = new int[] { Color.GREEN, Color.MAGENTA, Color.rgb(255, 165, 0), Color.RED, Color.CYAN };
                        break;
                    default:
                        glowColors = new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN };
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        glowSpinner.setAdapter(glowAdapter);
        // Starts on the red, green, blue and cyan entry through the listener above.
        glowSpinner.setSelection(0);

        final CheckBox hasParticlesCB = new CheckBox(this);
        hasParticlesCB.setLayoutParams(wParams);
        hasParticlesCB.setText("Enable Particles");
        hasParticlesCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasParticles = isChecked;
            }
        });
        // The listener is already attached, so this sets hasParticles to true at startup.
        hasParticlesCB.setChecked(true);

        // Add order is display order. Speed, flame palette and Show Flame sit under the lighter
        // header because only the lighter buttons read them, while the glow stick section relies
        // on the two global spinners above.
        pane.addView(settings);
        pane.addView(sensitivitySpinner);
        pane.addView(animationsSpinner);
        pane.addView(lighterSettings);
        pane.addView(volcanoButton);
        pane.addView(zombieButton);
        pane.addView(campfireButton);
        pane.addView(flameSpinner);
        pane.addView(speedSpinner);
        pane.addView(showFlameCB);
        pane.addView(glowStickSettings);
        pane.addView(glowStickButton);
        pane.addView(glowSpinner);
        pane.addView(hasParticlesCB);

        // A ScrollView holds a single child, so all controls go into the vertical pane, which is
        // then scrolled as one unit.
        sv.addView(pane);
        setContentView(sv);
    }
}
