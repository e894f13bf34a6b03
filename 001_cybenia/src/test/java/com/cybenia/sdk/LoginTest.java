/*
 * Checks login, logout, re-login, account switching and account binding through AldGameManger, and
 * how ChannelCallbackImpl handles replies that fail. Results are read from the callback events and
 * from Robolectric toasts, starting each time from the initialized activity that SdkTestBase
 * builds.
 */
package com.cybenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.module.advert.AdvertSdkObserverImpl;
import com.cybenia.user.AldUserSDK;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {

    /**
     * The holder starts at Uri.EMPTY rather than null, so a null result means the callback ran
     * before headPortrait returned and passed null.
     */
    private Uri portrait() {
        AtomicReference<Uri> uri = new AtomicReference<>(Uri.EMPTY);
        AldGameManger.getInstance().headPortrait(uri::set);
        return uri.get();
    }

    @Test
    public void guestLoginGivesUidAndPortraitUntilLogout() {
        AldGameManger.getInstance().logout(activity);
        // Logged out, the uid is the empty string, not null.
        assertEquals("", AldGameManger.getInstance().getUid());
        assertNull(portrait());

        loginAsGuest();
        String uid = AldGameManger.getInstance().getUid();
        assertTrue(events.contains("login true " + uid));
        // The portrait URL is the server base, /portrait/, the uid and .png.
        assertEquals(SERVER + "/portrait/" + uid + ".png", portrait().toString());

        AldGameManger.getInstance().logout(activity);
        assertTrue(events.contains("logout"));
        assertEquals("", AldGameManger.getInstance().getUid());
        assertNull(portrait());
    }

    @Test
    public void cancelOrCloseFailsReLoginAndSwitchAccount() {
        // Cancelling re-login and closing the switch-account dialog each count as a failed login,
        // so exactly two login false events are expected.
        AldGameManger.getInstance().reLogin(activity);
        idle();
        tap("ald_tips_cancel");
        AldGameManger.getInstance().switchAccount(activity);
        idle();
        tap("ald_tips_close");
        assertEquals(2, events.stream().filter("login false"::equals).count());
    }

    @Test
    public void serverErrorOnLoginIsToastedAndFails() {
        // A login finish with an empty JSON object goes to the server, which rejects it; the
        // server's message is toasted and the login fails.
        new ChannelCallbackImpl(activity, callback, AldUserSDK.getInstance(), new AdvertSdkObserverImpl())
                .onLoginFinish(true, new JSONObject(), null);
        waitFor(() -> events.contains("login false"));
        assertEquals("open_id is missing", ShadowToast.getTextOfLatestToast());

        // no server: the empty reply fails the login too
        events.clear();
        // Nothing listens on port 1 of localhost, so the request gets no reply.
        ApiSpace.apiUrl = "http://127.0.0.1:1";
        new ChannelCallbackImpl(activity, callback, AldUserSDK.getInstance(), new AdvertSdkObserverImpl())
                .onLoginFinish(true, new JSONObject(), null);
        waitFor(() -> events.contains("login false"));
    }

    @Test
    public void bindAccountNeedsAUserThenBindsTheGoogleAccount() {
        AldGameManger.getInstance().logout(activity);
        // Without a user, bindAccount only toasts a prompt; idle lets the posted toast show.
        AldGameManger.getInstance().bindAccount();
        idle();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        loginAsGuest();
        AldGameManger.getInstance().bindAccount();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("account bound: "));
    }

    @Test
    public void aReplyThatCannotBeDecryptedGivesNull() throws Exception {
        // A reply whose d field cannot be decrypted gives null rather than an exception.
        assertNull(ChannelCallbackImpl.decryptResponseResult("{\"data\":{\"d\":\"bm90IGFlcw==\",\"ts\":\"1\"}}"));
    }
}
