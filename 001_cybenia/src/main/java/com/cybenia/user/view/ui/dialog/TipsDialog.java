/*
 * Builds the dialog from resources found by name at runtime, so the theme, the layout and the five
 * view ids must exist in the app. The constructor fixes which optional buttons are visible; the
 * texts and listeners are set afterwards through the setters. The button handlers read the
 * listener fields only when clicked, so a listener set after the dialog is shown still takes
 * effect.
 */
package com.cybenia.user.view.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybenia.common.util.Utils;

/**
 * A tips dialog: title, content, an action button, and a cancel and a close button when asked.
 * Each button dismisses the dialog, then calls its listener.
 */
public class TipsDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mAction;
    private final Button mCancel;
    private final Button mClose;
    private View.OnClickListener actionListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener closeListener;

    public TipsDialog(Activity activity, boolean showClose, boolean showCancel) {
        super(activity, Utils.ResUtil.getResId(activity, "style", "ald_Fullscreen_theme_dialog"));
        setContentView(Utils.ResUtil.getResId(activity, "layout", "ald_tips_dialog"));
        // The back key and outside touches don't close it; only one of its buttons does.
        setCancelable(false);
        mTitle = findViewById(Utils.ResUtil.getResId(activity, "id", "ald_tips_title"));
        mContent = findViewById(Utils.ResUtil.getResId(activity, "id", "ald_tips_content"));
        mAction = findViewById(Utils.ResUtil.getResId(activity, "id", "ald_tips_action"));
        mCancel = findViewById(Utils.ResUtil.getResId(activity, "id", "ald_tips_cancel"));
        mClose = findViewById(Utils.ResUtil.getResId(activity, "id", "ald_tips_close"));
        // GONE removes a hidden button from the layout, so it takes no space.
        mCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        mClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // These lambdas read the listener field at click time, not when they are attached here,
        // which is why the setters need not rebind the buttons.
        mAction.setOnClickListener(v -> onButton(v, actionListener));
        mCancel.setOnClickListener(v -> onButton(v, cancelListener));
        mClose.setOnClickListener(v -> onButton(v, closeListener));
    }

    private void onButton(View view, View.OnClickListener listener) {
        // The dialog closes even when no listener is set for that button.
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setContentText(String text) {
        mContent.setText(text);
    }

    public void setActionText(String text) {
        mAction.setText(text);
    }

    public void setCancelText(String text) {
        mCancel.setText(text);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeListener = listener;
    }
}
