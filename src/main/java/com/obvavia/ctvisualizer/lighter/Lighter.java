package com.obvavia.ctvisualizer.lighter;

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
import com.obvavia.ctvisualizer.enums.Speed;
import com.obvavia.ctvisualizer.lighter.view.LighterRenderer;

/**
 * Static entry points for launching or building a lighter; not instantiable.
 */
public final class Lighter {
    /**
     * The Options parcel; the app's VisualizerActivity reads the same key.
     */
    public static final String EXTRA_LIGHTER_PARCEL = "EXTRA_LIGHTER_PARCEL";
    /**
     * An optional drawable id shown behind the lighter screen's flame.
     */
    public static final String EXTRA_IMAGE_ID = "IMAGE_ID";

    private static final String TAG = "Lighter";

    private Lighter() {

    }

    /**
     * The intent of the lighter screen; callers may add EXTRA_IMAGE_ID before starting it.
     */
    public static Intent getLighterIntent(Context context, Options options) {
        Intent intent = new Intent(context, LighterActivity.class);
        // LighterActivity reads this back under the same key with getParcelableExtra, and uses
        // default Options when it is absent.
        intent.putExtra(EXTRA_LIGHTER_PARCEL, options);
        return intent;
    }

    /**
     * As GlowStick.createGlowStick does, only a path containing a slash is decoded, and the
     * bundled default drawable stands in whenever no bitmap was decoded. The burst colours are
     * the primary colour followed by colours 2 to 4.
     */
    public static LighterRenderer createLighterRenderer(Context context, Options options) {
        Bitmap lighterMap = null;
        // A path without a slash goes straight to the default, and a null path is allowed.
        if (options.lighterImagePath != null && options.lighterImagePath.contains("/")) {
            lighterMap = BitmapFactory.decodeFile(options.lighterImagePath);
        }
        // decodeFile returns null when the file is missing or cannot be decoded, so that case also
        // falls back here.
        if (lighterMap == null) {
            Log.w(TAG, "Using default lighter resource.");
            lighterMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lighter_default);
        }

        // The primary colour is both the steady flame colour and burstColors[0], the colour a NONE
        // burst takes.
        int[] burstColors = new int[]{options.flameColorPrimary, options.flameColor2,
                options.flameColor3, options.flameColor4};
        return new LighterRenderer(context, options.flameColorPrimary, burstColors,
                options.sensitivity, options.animation, options.speed, lighterMap);
    }

    /**
     * Defaults: a dark orange flame bursting into red, green and blue, MEDIUM sensitivity,
     * BY_FREQUENCY animation and MEDIUM speed.
     */
    public static class Options implements Parcelable {
        public String lighterImagePath;
        public int flameColorPrimary = Color.rgb(78, 33, 6);
        public int flameColor2 = Color.RED;
        public int flameColor3 = Color.GREEN;
        public int flameColor4 = Color.BLUE;
        public Sensitivity sensitivity = Sensitivity.MEDIUM;
        public Animation animation = Animation.BY_FREQUENCY;
        public Speed speed = Speed.MEDIUM;

        public Options() {

        }

        /**
         * Field read order must exactly mirror writeToParcel.
         */
        private Options(Parcel in) {
            // readString and writeString carry null, so an unset lighterImagePath survives the
            // trip.
            lighterImagePath = in.readString();
            flameColorPrimary = in.readInt();
            flameColor2 = in.readInt();
            flameColor3 = in.readInt();
            flameColor4 = in.readInt();
            // Enums travel as Serializable. A new field must go at the same place here and in
            // writeToParcel.
            sensitivity = (Sensitivity) in.readSerializable();
            animation = (Animation) in.readSerializable();
            speed = (Speed) in.readSerializable();
        }

        @Override
        public int describeContents() {
            // 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lighterImagePath);
            dest.writeInt(flameColorPrimary);
            dest.writeInt(flameColor2);
            dest.writeInt(flameColor3);
            dest.writeInt(flameColor4);
            dest.writeSerializable(sensitivity);
            dest.writeSerializable(animation);
            dest.writeSerializable(speed);
        }

        /**
         * Android finds this public static field by name to rebuild Options from a parcel, so it
         * must keep the name CREATOR.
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
