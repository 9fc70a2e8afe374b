/*
 * Turns an Options bundle into either a launch Intent for GlowStickActivity or a ready
 * GlowStickObject. The Intent path copies each option into an extra under the keys declared here,
 * and the activity reads them back. The direct path decodes the image itself and falls back to the
 * bundled default drawable. Options is also Parcelable, writing and reading its fields in one
 * fixed order.
 */
package com.obvavia.ctvisualizer.glowstick;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obvavia.ctvisualizer.R;
import com.obvavia.ctvisualizer.enums.Animation;
import com.obvavia.ctvisualizer.enums.Sensitivity;

public final class GlowStick {
    /**
     * GlowStickActivity reads the image, color, particle, sensitivity and animation values back
     * under these same names.
     */
    public static final String EXTRA_GLOW_STICK_IMAGE = "EXTRA_GLOW_STICK_IMAGE";
    public static final String EXTRA_COLOR_1 = "EXTRA_COLOR_1";
    public static final String EXTRA_COLOR_2 = "EXTRA_COLOR_2";
    public static final String EXTRA_COLOR_3 = "EXTRA_COLOR_3";
    public static final String EXTRA_COLOR_4 = "EXTRA_COLOR_4";
    public static final String EXTRA_HAS_PARTICLES = "EXTRA_HAS_PARTICLES";
    public static final String EXTRA_SENSITIVITY = "EXTRA_SENSITIVITY";
    public static final String EXTRA_ANIMATION = "EXTRA_ANIMATION";
    public static final String EXTRA_GLOW_STICK_PARCEL = "EXTRA_GLOW_STICK_PARCEL";

    private static final String TAG = "GlowStick";

    private GlowStick() {

    }

    /**
     * Uses default Options: color1 green, the rest white, particles on, MEDIUM sensitivity and
     * BY_FREQUENCY animation.
     */
    public static void startGlowStick(Context context) {
        context.startActivity(getGlowStickIntent(context, new Options()));
    }

    public static void startGlowStick(Context context, Options options) {
        context.startActivity(getGlowStickIntent(context, options));
    }

    public static Intent getGlowStickIntent(Context context) {
        return getGlowStickIntent(context, new Options());
    }

    /**
     * The enums are stored through the Serializable overload of putExtra; a null image path
     * becomes a null extra, and the activity then uses the default drawable.
     */
    public static Intent getGlowStickIntent(Context context, Options options) {
        Intent intent = new Intent(context, GlowStickActivity.class);
        intent.putExtra(EXTRA_GLOW_STICK_IMAGE, options.glowStickImagePath);
        intent.putExtra(EXTRA_COLOR_1, options.color1);
        intent.putExtra(EXTRA_COLOR_2, options.color2);
        intent.putExtra(EXTRA_COLOR_3, options.color3);
        intent.putExtra(EXTRA_COLOR_4, options.color4);
        intent.putExtra(EXTRA_HAS_PARTICLES, options.hasParticles);
        intent.putExtra(EXTRA_SENSITIVITY, options.sensitivity);
        intent.putExtra(EXTRA_ANIMATION, options.animation);

        return intent;
    }

    public static GlowStickObject createGlowStick(Context context) {
        return createGlowStick(context, new Options());
    }

    /**
     * A path is decoded only if it contains '/': "dir/stick.png" is read from file, while
     * "stick.png" or "" logs an error; a missing or undecodable file falls back to
     * glowstick_default.
     */
    public static GlowStickObject createGlowStick(Context context, Options options) {
        Bitmap glowStickResource = null;
        if(options.glowStickImagePath != null) {
            if(options.glowStickImagePath.contains("/")) {
                glowStickResource = BitmapFactory.decodeFile(options.glowStickImagePath);
            } else if(!options.glowStickImagePath.isEmpty()) {
                Log.e(TAG, "Image path doesn't contain '/'. Has the path been appended in front of the image name yet?");
            } else {
                Log.e(TAG, "Image path was empty.");
            }
        } else {
            Log.e(TAG, "Image path was null.");
        }

        if(glowStickResource == null) {
            Log.w(TAG, "Using default glow stick resource.");
            glowStickResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.glowstick_default);
        }

        int[] colors = new int[]{options.color1, options.color2, options.color3, options.color4};
        boolean hasParticles = options.hasParticles;
        Sensitivity sensitivity = options.sensitivity;
        Animation animation = options.animation;

        // The constructor takes animation before sensitivity, the reverse of the order used for
        // the extras.
        return new GlowStickObject(colors, hasParticles, animation, sensitivity, glowStickResource);
    }

    /**
     * Mutable settings with public defaults; an instance can be reused, since the factory methods
     * only read it.
     */
    public static class Options implements Parcelable {
        public String glowStickImagePath;
        public int color1 = Color.GREEN;
        public int color2 = Color.WHITE;
        public int color3 = Color.WHITE;
        public int color4 = Color.WHITE;
        public boolean hasParticles = true;
        public Sensitivity sensitivity = Sensitivity.MEDIUM;
        public Animation animation = Animation.BY_FREQUENCY;

        public Options() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other misaligns every later field.
         */
        private Options(Parcel in) {
            glowStickImagePath = in.readString();
            color1 = in.readInt();
            color2 = in.readInt();
            color3 = in.readInt();
            color4 = in.readInt();
            // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel writes.
            hasParticles = in.readByte() != 0;
            sensitivity = (Sensitivity)in.readSerializable();
            animation = (Animation)in.readSerializable();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(glowStickImagePath);
            dest.writeInt(color1);
            dest.writeInt(color2);
            dest.writeInt(color3);
            dest.writeInt(color4);
            dest.writeByte((byte)(hasParticles? 1 : 0));
            // Enums travel as Serializable values and come back as the same constants.
            dest.writeSerializable(sensitivity);
            dest.writeSerializable(animation);
        }

        /**
         * Required by Parcelable so Android can rebuild Options through the private Parcel
         * constructor.
         */
        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }
}
