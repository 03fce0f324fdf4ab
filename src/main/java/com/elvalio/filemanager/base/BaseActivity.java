package com.elvalio.filemanager.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.main.SplashActivity;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    protected Context context;
    private long resumeTime;

    public BaseActivity() {
        context = ServiceRegistry.getContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // restart from the splash screen instead of restoring saved state
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(getLayoutId());

        unbinder = ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStayDuration(System.currentTimeMillis() - resumeTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void onStayDuration(long duration) {

    }

    protected void openActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }
}
