package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity: the served appcompat (23.1.1 only) needs
 * support-v4 23, with which ActionBarSherlock fails. The visualizer screens use only plain
 * activity behaviour, which FragmentActivity gives under the app's theme.
 */
public class AppCompatActivity extends FragmentActivity {
}
