/*
 * Runs DialogHelper's builders against a Robolectric activity and reads the views back by resource
 * name. It checks that tips dialogs carry their texts and show the buttons each helper asks for,
 * that a tap on the action runs the listener and closes the dialog, that nothing is shown for a
 * finishing activity, that the progress animation stops with its dialog, and that the notice ad
 * opens its link.
 */
package com.cybenia.common.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.common.util.Utils;
import com.cybenia.user.view.ui.dialog.TipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup drives the activity to the resumed state, so dialogs can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(Utils.ResUtil.getResId(activity, "id", id));
    }

    /**
     * Encodes the visible optional buttons, e.g. both gives "close cancel", only close gives
     * "close " with its trailing space, neither gives "".
     */
    private String shown(TipsDialog dialog) {
        return (view(dialog, "ald_tips_close").getVisibility() == View.VISIBLE ? "close " : "")
                + (view(dialog, "ald_tips_cancel").getVisibility() == View.VISIBLE ? "cancel" : "");
    }

    @Test
    public void tipsDialogsShowTheirTextsAndTheButtonsAsked() {
        TipsDialog both = DialogHelper.showTips(activity, "Title", "Content", "OK", "Back");
        assertTrue(both.isShowing());
        assertEquals("Title", ((TextView) view(both, "ald_tips_title")).getText().toString());
        assertEquals("Back", ((TextView) view(both, "ald_tips_cancel")).getText().toString());
        assertEquals("close cancel", shown(both));
        // Each helper's button set: no-close keeps cancel, no-cancel and show keep close, and the
        // last keeps neither.
        assertEquals("cancel", shown(DialogHelper.showTipsOnlyNoClose(activity, "t", "c", "a", "b")));
        assertEquals("close ", shown(DialogHelper.showTipsOnlyNoCancel(activity, "t", "c", "a")));
        assertEquals("close ", shown(DialogHelper.show(activity, "t", "c", "a")));
        assertEquals("", shown(DialogHelper.showTipsNoCloseAndNoCancel(activity, "t", "c", "a")));

        boolean[] clicked = new boolean[1];
        both.setOnActionClickListener(v -> clicked[0] = true);
        // The tap must both run the listener and dismiss the dialog.
        view(both, "ald_tips_action").performClick();
        assertTrue(clicked[0]);
        assertFalse(both.isShowing());
    }

    @Test
    public void tipsForAFinishingActivityAreNotShown() {
        activity.finish();
        // The helper still returns a dialog, but it is not shown on the finishing activity.
        assertFalse(DialogHelper.showTips(activity, "t", "c", "a", "b").isShowing());
    }

    @Test
    public void progressAnimatesUntilDismissed() {
        Dialog progress = DialogHelper.showProgress(activity, "Loading", false);
        assertEquals("Loading", ((TextView) view(progress, "gowan_loading_message")).getText().toString());
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) view(progress, "gowan_loading_img")).getDrawable();
        // The loading image animates with two frames while the dialog is up.
        assertEquals(2, animation.getNumberOfFrames());
        assertTrue(animation.isRunning());
        progress.dismiss();
        // Idling the main looper lets the dismissal finish before the animation is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(animation.isRunning());
    }

    @Test
    public void translucentDialogIsBuiltButNotShown() {
        // The translucent background dialog is returned without being shown.
        assertFalse(DialogHelper.showTranslucentBackground(activity).isShowing());
    }

    @Test
    public void noticeAdShowsItsTitleAndOpensItsLink() {
        Dialog notice = DialogHelper.showNoticeAdDialog(activity, "http://127.0.0.1:1/ad.png", "https://game.example/event", "Event");
        assertTrue(notice.isShowing());
        assertEquals("Event", ((TextView) view(notice, "ald_notice_title")).getText().toString());
        // Tapping the image must start a view intent for the link, not for the image address.
        view(notice, "ald_notice_image").performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.example/event", intent.getDataString());
    }
}
