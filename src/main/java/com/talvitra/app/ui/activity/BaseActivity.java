/*
 * Subclasses shape the shared frame only by overriding hooks: drawable ids for the three bar
 * icons, a title, the left and right click handlers, and whether to load data at creation.
 * setContentView is overridden so any layout a subclass sets lands inside the frame's content
 * area. The preference and navigation helpers are created on first use and reused for the
 * activity's life.
 */
package com.talvitra.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvitra.app.R;
import com.talvitra.app.util.NavigationHelper;
import com.talvitra.app.util.PreferencesHelper;

/**
 * Every screen's base: the subclass sets its layout in onCreateFinished, which is placed under the
 * shared action bar beside a hidden error layout; then the views are bound, the bar is set up,
 * afterInjection runs, and loadDataFromServer when the subclass asks for it.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set by the binding class during bind, so they are null until onCreateFinished has set the
     * layout and bind has run.
     */
    View errorLayout;
    View actionBarLayout;
    ImageView actionLeftIV;
    ImageView actionCenterIV;
    TextView actionTitleTV;
    ImageView actionRightIV;

    private PreferencesHelper preferencesHelper;
    private NavigationHelper navigationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bind: the views only exist once the subclass has set its content view.
        onCreateFinished();
        ButterKnife.bind(this);
        setUpActionBar();
        afterInjection();
        if (isLoadDataEnabledWhenCreate()) {
            loadDataFromServer();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The frame is set as the root and the subclass layout is inflated into its
        // baseContentLayout, so a layout id passed here never becomes the root.
        super.setContentView(R.layout.activity_base);
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.baseContentLayout);
        getLayoutInflater().inflate(layoutResID, contentLayout);
        // the error layout stays on top of the screen's content
        findViewById(R.id.errorLayout).bringToFront();
    }

    private void setUpActionBar() {
        // With the bar off it is only hidden; its views are still bound and the click hooks stay
        // wired.
        if (!isActionBarEnabled()) {
            actionBarLayout.setVisibility(View.GONE);
            return;
        }
        setActionImage(actionLeftIV, actionLeftMenuDrawable());
        setActionImage(actionRightIV, actionRightMenuDrawable());
        setActionImage(actionCenterIV, actionCenterDrawable());
        actionTitleTV.setText(getActionTitle());
    }

    private void setActionImage(ImageView imageView, int drawable) {
        // 0 is the hooks' default and means no icon; INVISIBLE keeps the icon's space in the bar.
        if (drawable == 0) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageResource(drawable);
        }
    }

    protected abstract void onCreateFinished();

    protected abstract void afterInjection();

    protected boolean isActionBarEnabled() {
        return true;
    }

    protected int actionLeftMenuDrawable() {
        return 0;
    }

    protected int actionCenterDrawable() {
        return 0;
    }

    protected int actionRightMenuDrawable() {
        return 0;
    }

    /**
     * null leaves the title view empty.
     */
    protected String getActionTitle() {
        return null;
    }

    protected void onLeftButtonClick() {
    }

    protected void onRightButtonClick() {
    }

    /**
     * When true, loadDataFromServer runs at the end of onCreate, after afterInjection, so the
     * views it may fill are already bound.
     */
    protected boolean isLoadDataEnabledWhenCreate() {
        return false;
    }

    public void loadDataFromServer() {
    }

    public PreferencesHelper getPreferencesHelper() {
        if (preferencesHelper == null) {
            preferencesHelper = new PreferencesHelper(this);
        }
        return preferencesHelper;
    }

    public NavigationHelper getNavigationHelper() {
        if (navigationHelper == null) {
            navigationHelper = new NavigationHelper();
        }
        return navigationHelper;
    }
}
