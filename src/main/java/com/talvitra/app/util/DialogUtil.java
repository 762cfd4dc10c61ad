/*
 * Builds, shows and returns SweetAlert dialogs in three forms: a single-button alert, a
 * confirm-and-cancel alert with a listener for each button, and a progress dialog. Each method
 * calls show() before returning, so the caller gets a dialog already on screen that it can later
 * change or dismiss. The int type picks the dialog style from SweetAlertDialog's type constants.
 */
package com.talvitra.app.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtil {

    public static SweetAlertDialog showSweetAlertDialog(Context context, String title, String content, String confirmText, int type) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(confirmText);
        dialog.show();
        return dialog;
    }

    public static SweetAlertDialog showYesNoSweetAlertDialog(Context context, String title, String content, String confirmText, String cancelText,
                                                             SweetAlertDialog.OnSweetClickListener confirmListener,
                                                             SweetAlertDialog.OnSweetClickListener cancelListener, int type) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setConfirmClickListener(confirmListener)
                .setCancelClickListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static SweetAlertDialog showProgressDialog(Context context, String title, int colorResId) {
        // The progress type is fixed here, unlike in the two alert methods.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(title);
        // colorResId is a color resource id, not a color value; it is resolved through the
        // context's resources.
        dialog.getProgressHelper().setBarColor(context.getResources().getColor(colorResId));
        // Back and outside touches cannot close it, so the caller must dismiss the returned dialog
        // itself.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
