/*
 * Builds and shows the SDK's tip, progress, translucent and notice dialogs, and returns each one
 * so the caller can dismiss it later. Every public tip variant funnels into the private showTips
 * and differs only in whether the close and cancel controls appear. Variants without a cancel
 * control pass an empty cancel label. The progress dialog ties its animation to the dialog's
 * lifetime: it starts the animation after show and stops it from the dismiss listener.
 */
package com.cybenia.common.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cybenia.common.util.Utils;
import com.cybenia.user.view.ui.dialog.TipsDialog;

public class DialogHelper {

    private static TipsDialog showTips(final Activity context, boolean showClose, boolean showCancel, String titleText, String contentText, String actionText, String cancelText) {
        // When the activity is null or finishing, a bare dialog with no text is returned and never
        // shown, so callers always get a non-null object.
        if (context == null || context.isFinishing()) {
            return new TipsDialog(context, showClose,showCancel);
        }
        TipsDialog dialog = new TipsDialog(context,showClose,showCancel);
        dialog.setTitleText(titleText);
        dialog.setContentText(contentText);
        dialog.setActionText(actionText);
        dialog.setCancelText(cancelText);
        dialog.show();
        return dialog;
    }

    public static TipsDialog showTipsOnlyNoClose(final Activity context, String titleText, String contentText, String actionText, String cancelText) {
        return showTips(context,false,true,titleText,contentText,actionText,cancelText);
    }

    public static TipsDialog showTipsOnlyNoCancel(final Activity context, String titleText, String contentText, String actionText) {
        return showTips(context,true,false,titleText,contentText,actionText,"");
    }

    /**
     * Uses the same flags as showTipsOnlyNoCancel: the close control is shown and the cancel
     * control is hidden.
     */
    public static TipsDialog show(final Activity context, String titleText, String contentText, String actionText) {
        return showTips(context,true,false,titleText,contentText,actionText,"");
    }

    public static TipsDialog showTipsNoCloseAndNoCancel(final Activity context, String titleText, String contentText, String actionText) {
        return showTips(context,false,false,titleText,contentText,actionText,"");
    }

    public static TipsDialog showTips(final Activity context, String titleText, String contentText, String actionText, String cancelText) {
        return showTips(context,true,true,titleText,contentText,actionText,cancelText);
    }


    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        final MyProgressDialog progressDialog = new MyProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Touching outside never dismisses the progress dialog; whether back-press dismisses it
        // follows the cancelable argument.
        progressDialog.setCanceledOnTouchOutside(false);
        // Stopping on dismiss means the frame animation ends whichever way the dialog closes.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog.stopAnimation();
            }
        });
        progressDialog.show();
        // Started after show, so the animation runs only once the dialog is on screen.
        progressDialog.startAnimation();
        return progressDialog;
    }

    public static Dialog showTranslucentBackground(Activity activity){
        // Only constructs a dialog with the full-screen style, which is resolved by name at
        // runtime; the dialog is not shown, so the caller must call show.
        return new Dialog(activity, Utils.ResUtil.getResId(activity, "style", "ald_Fullscreen_theme_dialog"));
    }

    public static Dialog showNoticeAdDialog(Context context,String noticeImageUrl,String noticeJumpUrl,String adTitle){
        NoticeAdDialog dialog = new NoticeAdDialog(context,noticeImageUrl,noticeJumpUrl,adTitle);
        // Back-press may close the notice, but a touch outside may not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
