/*
 * Shows the splash layout, waits 1200 ms on the main thread after injection, then opens the main
 * screen and finishes itself.
 */
package com.talvitra.app.ui.activity;

import android.os.Handler;

import com.talvitra.app.R;

public class SplashActivity extends BaseActivity {

    Handler mHandler = new Handler();

    @Override
    protected void onCreateFinished() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void afterInjection() {

        navigateToMain();
    }

    private void navigateToMain() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing when the delay ends, navigation is skipped,
                // so leaving during the splash does not open the main screen afterwards.
                if (!isFinishing()) {
                    getNavigationHelper().navigateToMain(SplashActivity.this);
                    finish();
                }
            }
        }, 1200);

    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }
}
