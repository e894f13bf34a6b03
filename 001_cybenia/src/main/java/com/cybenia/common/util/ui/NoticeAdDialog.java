/*
 * Resources are looked up by name in the host app's package, so the style, layout and both ids
 * must exist there. The dialog can be shown at once; the image arrives later from a ThreadManager
 * thread, and the bitmap is set back on the main looper.
 */
package com.cybenia.common.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;

import java.io.InputStream;
import java.net.URL;

/**
 * A notice ad: its title and its image, loaded in the background; a tap on the image opens the
 * jump url.
 */
class NoticeAdDialog extends Dialog {

    NoticeAdDialog(final Context context, final String imageUrl, final String jumpUrl, String title) {
        // A missing style gives id 0, and the dialog then uses the default theme.
        super(context, Utils.ResUtil.getResId(context, "style", "ald_Fullscreen_theme_dialog"));
        setContentView(Utils.ResUtil.getResId(context, "layout", "ald_notice_ad_dialog"));
        // A missing view id makes findViewById return null and the next line throw.
        TextView titleView = findViewById(Utils.ResUtil.getResId(context, "id", "ald_notice_title"));
        titleView.setText(title);
        final ImageView imageView = findViewById(Utils.ResUtil.getResId(context, "id", "ald_notice_image"));
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
            // Needed because context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        ThreadManager.getInstance().execute(() -> {
            try (InputStream in = new URL(imageUrl).openStream()) {
                // decodeStream returns null for data it cannot decode, and setImageBitmap(null)
                // then leaves the image empty.
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be touched on the main thread, so the bitmap crosses back through
                // the main looper.
                new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                // Any failure leaves the image blank and is logged only while FLogger is on.
                FLogger.d("notice image not loaded: " + e);
            }
        });
    }
}
