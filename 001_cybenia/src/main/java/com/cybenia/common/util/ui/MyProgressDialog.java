/*
 * Shows a full-screen, dimmed, untitled loading dialog whose style, layout and views are looked up
 * by resource name at runtime. The constructor inflates the layout and captures the message text
 * view and the image's frame animation. DialogHelper then sets the message, shows the dialog,
 * starts the animation, and stops it again on dismiss.
 */
package com.cybenia.common.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.common.util.Utils;

class MyProgressDialog extends Dialog {
    private TextView mMessage;
    private AnimationDrawable animationDrawable;



    public MyProgressDialog(Context context) {
        super(context, Utils.ResUtil.getResId(context, "style", "ald_Fullscreen_theme_dialog"));

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.8f);
        // requestWindowFeature must run before setContentView below; the platform rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(Utils.ResUtil.getResId(context, "layout", "google_loading"), null);
        mMessage = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_loading_message"));
        ImageView imageView = contentView.findViewById(Utils.ResUtil.getResId(context, "id", "gowan_loading_img"));
        // The cast assumes the image's drawable is an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        setContentView(contentView);
    }

    void setMessage(String message) {
        mMessage.setText(message);
    }



    void startAnimation() {
        // The running checks make start and stop idempotent, so calling either one twice is
        // harmless.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
