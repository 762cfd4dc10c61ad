/*
 * Small replacement for the blur dialog library, which is not served here: a support DialogFragment
 * that lays a blurred copy of the screen over the activity while it is shown.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SupportBlurDialogFragment extends DialogFragment {

    private static final int DOWN_SCALE = 8;

    private ImageView blurredView;

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        if (blurredView == null && decorView.getWidth() > 0 && decorView.getHeight() > 0) {
            Bitmap screen = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(screen));
            // Scaling down and back up with filtering blurs the picture.
            Bitmap small = Bitmap.createScaledBitmap(screen, Math.max(1, screen.getWidth() / DOWN_SCALE), Math.max(1, screen.getHeight() / DOWN_SCALE), true);
            blurredView = new ImageView(getActivity());
            blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurredView.setImageBitmap(Bitmap.createScaledBitmap(small, screen.getWidth(), screen.getHeight(), true));
            decorView.addView(blurredView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        removeBlur();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeBlur();
    }

    private void removeBlur() {
        if (blurredView != null) {
            ((ViewGroup) blurredView.getParent()).removeView(blurredView);
            blurredView = null;
        }
    }
}
