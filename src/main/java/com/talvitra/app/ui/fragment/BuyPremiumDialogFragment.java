/*
 * Shows a dialog with a blurred background that offers a daily or weekly premium purchase and
 * reports the choice to a registered callback. Each purchase button calls the callback if one is
 * set and then dismisses; cancel only dismisses. onCreateView binds the click handlers through
 * ButterKnife and keeps the Unbinder, which onDestroy releases. onStart sizes, centres and dims
 * the window each time the dialog starts.
 */
package com.talvitra.app.ui.fragment;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitra.app.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class BuyPremiumDialogFragment extends SupportBlurDialogFragment {
    private Unbinder unbinder;
    private BuyPremiumCallback mListener;

    public BuyPremiumDialogFragment() {
    }

    /**
     * The arguments bundle is empty, and the fragment reads nothing from it.
     */
    public static BuyPremiumDialogFragment newInstance() {
        Bundle args = new Bundle();

        BuyPremiumDialogFragment fragment = new BuyPremiumDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.cancelTV)
    public void onCancelTVClick() {
        getDialog().dismiss();
    }

    @OnClick(R.id.dailyButton)
    public void onDailyButtonClick() {
        // The callback is optional; without one, the button only closes the dialog.
        if (mListener != null) {
            mListener.onDailyButtonClicked();
        }

        getDialog().dismiss();

    }

    @OnClick(R.id.weeklyButton)
    public void onWeeklyButtonClick() {
        if (mListener != null) {
            mListener.onWeeklyButtonClicked();
        }

        getDialog().dismiss();
    }

    public interface BuyPremiumCallback {
        public void onDailyButtonClicked();

        public void onWeeklyButtonClicked();
    }

    public void setBuyPremiumCallback(BuyPremiumCallback listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the dialog so that the opening
        // animation style applies to it.
        setStyle(STYLE_NORMAL, R.style.DialogOpeningAnimation);
        return super.onCreateDialog(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_premium_dialog, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width of the default display in pixels; with centre gravity, subtracting 200 below
        // leaves a 100-pixel margin on each side.
        int width = size.x;

        final WindowManager.LayoutParams lp = getDialog().getWindow()
                .getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dim the background
        lp.dimAmount = 0.5f;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(lp);

        // On a display 1080 pixels wide, the dialog is 880 pixels wide; its height follows its
        // content.
        getDialog().getWindow().setLayout(width - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
