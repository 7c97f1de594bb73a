package com.lorranex.cloudgame.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's activities: each one is kept in ComAppAFManager's stack while it lives, so the
 * SDK can finish its own screens.
 */
public class ComBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComAppAFManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ComAppAFManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
