// Stand-in for the Android Support Library (android.support.v7.app.AppCompatActivity): a plain FragmentActivity (needs no AppCompat theme).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
