// Stand-in for the Android Support Library (android.support.v4.app.FragmentActivity): an Activity hosting a FragmentManager and passing on permission answers.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.function.Consumer;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);
    private Consumer<int[]> permissionResult;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    public void requestPermissions(String[] permissions, Consumer<int[]> result) {
        permissionResult = result;
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Consumer<int[]> result = permissionResult;
        permissionResult = null;
        if (result != null) result.accept(grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatch(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(2);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatch(3);
    }

    @Override
    protected void onPause() {
        fragments.dispatch(2);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.dispatch(1);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatch(-1);
        super.onDestroy();
    }
}
