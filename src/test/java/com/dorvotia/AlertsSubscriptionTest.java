/*
 * Every test begins with Host.begin and ends with Host.settle. Each test drives screens by
 * clicking their views, then waits on the requests and values recorded by Stubs.backend rather
 * than on fixed delays.
 */
package com.dorvotia;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityAlerts;
import com.dorvotia.Activities.ActivityCheckSubscription;
import com.dorvotia.Activities.MenuListing;
import com.dorvotia.stubs.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Alerts and Check subscription screens the menu opens. */
@RunWith(RobolectricTestRunner.class)
public class AlertsSubscriptionTest {

    @Before
    public void begin() throws Exception {
        Host.begin();
    }

    @After
    public void end() {
        // JUnit runs this after each test, failed ones included.
        Host.settle();
    }

    /**
     * Reads the message view of the dialog shown last; it expects that some dialog has already
     * been shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog)).getText().toString();
    }

    @Test
    public void alertsLoadAndSave() throws Exception {
        Host.signIn("1002");
        Intent intent = new Intent().putExtra("team_id", "2001");
        ActivityAlerts alerts = Host.launch(ActivityAlerts.class, intent);
        CheckBox box = (CheckBox) alerts.findViewById(R.id.chk_alert);
        // Waiting for the getAlert request means the unchecked box reflects the loaded answer, not
        // just its initial state.
        Host.waitFor(() -> Stubs.backend.lastRequest("getAlert") != null);
        assertFalse(box.isChecked());
        box.performClick();
        // The click is confirmed by the value stored for user 1002 and team 2001, not by the box
        // itself.
        Host.waitFor(() -> "yes".equals(Stubs.backend.alert("1002", "2001")));

        // A second launch with the same intent must read the saved "yes" back, which shows the
        // setting persisted.
        ActivityAlerts again = Host.launch(ActivityAlerts.class, intent);
        CheckBox loaded = (CheckBox) again.findViewById(R.id.chk_alert);
        Host.waitFor(loaded::isChecked);
        again.findViewById(R.id.txt_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void paymentIsDeclined() throws Exception {
        // With user 1001 marked paid, the plan screen shows an active monthly plan, as the
        // expected text below spells out.
        Stubs.backend.markPaid("1001");
        MenuListing menu = MenuTest.open("1001").get();
        menu.findViewById(R.id.ll_checksubscription).performClick();
        ActivityCheckSubscription plan = (ActivityCheckSubscription) Host.next();
        assertEquals("Menu\nSubscription\nYour subscription is active.\nMonthly plan: Yes\nAuto pay: Off\nPay\n"
                + "Cancel Subscription\n", Host.text(plan));
        plan.findViewById(R.id.btn_pay).performClick();
        // The pay answer arrives asynchronously, so the test waits until a dialog with a message
        // view exists.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog) != null);
        assertEquals("Your payment was declined.", dialogMessage());
        // Confirms the subscription request was sent for the signed-in user.
        assertEquals("1001", Stubs.backend.lastRequest("teamSubscription").get("teamsnap_user_id"));
    }

    @Test
    public void cancelIsSentAndTheMenuRefreshesOnReturn() throws Exception {
        Stubs.backend.markPaid("1001");
        ActivityController<MenuListing> menu = MenuTest.open("1001");
        menu.get().findViewById(R.id.ll_checksubscription).performClick();
        ActivityCheckSubscription plan = (ActivityCheckSubscription) Host.next();
        // The menu is paused and stopped as it would be beneath the plan screen, so the later
        // restart and resume follow its return path.
        menu.pause().stop();
        plan.findViewById(R.id.btn_cancel).performClick();
        Host.waitFor(() -> Host.text(plan).contains("Your subscription is cancelled."));
        assertEquals("Your subscription has been cancelled.", dialogMessage());
        // The cancel request carries the auth code the backend holds for user 1001's paid plan.
        assertEquals("AUTH-1001", Stubs.backend.lastRequest("cancel_payment").get("auth_code"));

        plan.findViewById(R.id.txt_back).performClick();
        assertTrue(plan.isFinishing());
        // Counting the requests before the resume shows that the resume itself sends a new one.
        int before = Stubs.backend.requests("getSubscriptionInfo").size();
        menu.restart().resume();
        Host.waitFor(() -> Stubs.backend.requests("getSubscriptionInfo").size() > before);
        // Retried until the refreshed subscription reaches the menu; after that, a schedule click
        // passes iscancel "yes" to the next screen.
        Host.waitFor(() -> {
            menu.get().findViewById(R.id.ll_schedule).performClick();
            return "yes".equals(Host.nextIntent().getStringExtra("iscancel"));
        });
    }
}
