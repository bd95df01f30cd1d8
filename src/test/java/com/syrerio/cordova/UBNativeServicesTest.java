/*
 * Robolectric tests that drive the UBNativeServices Cordova plugin inside a set-up Hangeul101
 * activity. They check its visible effects: toasts, a send intent, list and confirm dialogs, and
 * the URL the web view loaded last. Every call goes through exec, which runs an action on the
 * plugin taken from the web view's plugin manager. exec then drains the main looper so that UI
 * work has run before the asserts. Results sent to the callback collect in the results list in
 * order.
 */
package com.syrerio.cordova;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import com.syrerio.cn.hanguel101.Hangeul101;
import com.syrerio.cn.hanguel101.R;
import com.syrerio.ui.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UBNativeServicesTest {

    /**
     * The controller is kept so the reset test can recreate the activity.
     */
    private ActivityController<Hangeul101> controller;
    private Hangeul101 activity;
    private CordovaWebView webView;
    private CordovaPlugin plugin;
    private final List<PluginResult> results = new ArrayList<PluginResult>();
    private CallbackContext cb;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(Hangeul101.class).setup();
        activity = controller.get();
        // The reset test repeats this lookup after recreate, because the recreated activity has a
        // new view tree.
        webView = (CordovaWebView) activity.findViewById(100);
        plugin = webView.pluginManager.getPlugin("UBNativeServices");
        // Overriding sendPluginResult keeps results away from the web view, so tests can read each
        // message.
        cb = new CallbackContext("1", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        };
    }

    /**
     * Returns execute's flag, which tests use to tell handled actions from unknown ones.
     */
    private boolean exec(String action, String args) throws JSONException {
        boolean handled = plugin.execute(action, new JSONArray(args), cb);
        idle();
        return handled;
    }

    /**
     * Runs the tasks queued on the main thread; otherwise dialogs, toasts or page loads posted by
     * the code under test may not exist yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whatever dialog was shown last, so call it right after the step that opens the
     * dialog being checked.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void startRegistersPlugin() {
        assertTrue(plugin instanceof UBNativeServices);
    }

    @Test
    public void toastShowsCentredText() throws JSONException {
        // A null text still counts as handled but shows no toast.
        assertTrue(exec("toast", "[null]"));
        assertEquals(0, ShadowToast.shownToastCount());
        exec("toast", "[\"Hello\"]");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void emailComposerStartsSendIntentOrToastsWithoutApp() throws JSONException {
        assertTrue(exec("showEmailComposer", "[\"s\",\"b\",\"to@x\",\"cc@x\",\"bcc@x\"]"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("s", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("b", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[] {"to@x"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"cc@x"}, sent.getStringArrayExtra(Intent.EXTRA_CC));
        assertArrayEquals(new String[] {"bcc@x"}, sent.getStringArrayExtra(Intent.EXTRA_BCC));
        // Null subject, cc and bcc leave those extras off the intent rather than setting them
        // empty.
        exec("showEmailComposer", "[null,\"b\",\"to@x\",null,null]");
        sent = shadowOf(activity).getNextStartedActivity();
        assertFalse(sent.hasExtra(Intent.EXTRA_SUBJECT) || sent.hasExtra(Intent.EXTRA_CC) || sent.hasExtra(Intent.EXTRA_BCC));

        // With checking on, startActivity fails when nothing resolves the intent, which drives the
        // plugin to its toast fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        exec("showEmailComposer", "[\"s\",\"b\",\"to@x\",\"cc@x\",\"bcc@x\"]");
        assertEquals("Please setup your email account.", ShadowToast.getTextOfLatestToast());
        // A four-element array makes execute throw JSONException, which the test expects.
        try {
            exec("showEmailComposer", "[\"s\",\"b\",\"to@x\",\"cc@x\"]");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void onlyUnknownActionReturnsFalse() throws JSONException {
        // Known actions report true even when the test sees no effect.
        assertTrue(exec("updateToolBarItems", "[]"));
        assertTrue(exec("goBack", "[]"));
        assertFalse(exec("unknown", "[]"));
    }

    @Test
    public void actionSheetReportsTappedIndex() throws JSONException {
        // The second argument holds the titles; tapping row 1 sends the row index "1" as the
        // message.
        assertTrue(exec("createActionSheet", "[{}, [\"A\",\"B\",\"C\"]]"));
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"A", "B", "C"}, sheet.getItems());
        sheet.clickOnItem(1);
        assertEquals(1, results.size());
        assertEquals("1", results.get(0).getMessage());

        // An empty title array still opens a sheet, with zero rows.
        exec("createActionSheet", "[{}, []]");
        assertEquals(0, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void resetAsksThenReloadsLaunchPageOnlyOnOk() throws JSONException {
        // This is the launch URL loaded during onCreate, saved before the test moves to another
        // page.
        String launch = shadowOf(webView).getLastLoadedUrl();
        activity.loadUrl("file:///android_asset/www/other.html");
        idle();

        assertTrue(exec("resetTapped", "[]"));
        assertEquals(activity.getString(R.string.reset_title), shadowOf(dialog()).getTitle());
        assertEquals(activity.getString(R.string.reset_message), shadowOf(dialog()).getMessage());
        // Cancel must leave other.html loaded.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("file:///android_asset/www/other.html", shadowOf(webView).getLastLoadedUrl());

        exec("resetTapped", "[]");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(launch, shadowOf(webView).getLastLoadedUrl());

        // The dialog opens before recreate and is clicked after it, so OK must still reload the
        // launch page, now on the new activity's web view.
        exec("resetTapped", "[]");
        controller.recreate();
        activity = controller.get();
        webView = (CordovaWebView) activity.findViewById(100);
        activity.loadUrl("file:///android_asset/www/other.html");
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(launch, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void confirmDialogKeepsDefaultListenerWhenGivenNull() {
        // With a null listener, OK shows the toast "clicked " followed by the positive button's
        // constant, proving that ConfirmDialog's own default listener stays in place.
        ConfirmDialog.newInstance(R.string.reset_title, "m", android.R.string.ok, android.R.string.cancel, null)
                .show(activity.getFragmentManager(), "c");
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("clicked " + DialogInterface.BUTTON_POSITIVE, ShadowToast.getTextOfLatestToast());
    }
}
