/*
 * Covers buying a plan from the popup the home screen shows. It checks the plans offered per
 * account type, an unpaid attempt recorded as an expired history row, and a paid attempt that
 * makes the premium badge visible and records an active row. It also checks the info icon opening
 * a plan's detail screen and the premium badge screen's plan list.
 * PaytmPGService.answerPaidForTests switches whether payment reports paid and is reset in a
 * finally block. popup() finds the plan dialog, history() walks from Profile to Transaction
 * history and returns the first row, and rowTexts joins every TextView text in a list.
 */
package com.demo.realstate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.activity.PlanDetailActivity;
import com.demo.realstate.activity.PremiumBadgeActivity;
import com.demo.realstate.activity.TransactionHistoryActivity;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlanPurchaseTest extends AppTestBase {

    @Test
    public void agentWithoutPlanGetsAgentPlansAndUnpaidPaymentShowsExpiredInHistory() throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn("9876500102", "agent102"));
        // An agent without a plan gets the plans popup on the home screen; popup() waits until it
        // shows.
        Dialog popup = popup();
        // Three texts per plan card, in the order name, validity and amount, each ended by a
        // newline.
        assertEquals("Agent Silver\n30 Days\n499 Rs.\nAgent Gold\n90 Days\n1299 Rs.\n", rowTexts(popup));
        // No card is tapped, so Continue proceeds with the first card, Agent Silver.
        popup.findViewById(R.id.continue_text).performClick();
        // Both the toast and a dialog message are checked, since the failed payment is reported
        // through each.
        waitFor(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Arrays.asList(dialogMessages()).contains("Payment not completed (payment stand-in)"));
        View row = history(home);
        assertEquals("Agent Silver", text(row, R.id.transaction_name_item));
        assertEquals("Expired", text(row, R.id.transaction_status_item));
        // Even a failed payment records a transaction id, while the next check expects an empty
        // reference id.
        assertTrue(text(row, R.id.transaction_Transactions_id).startsWith("STANDINTXN"));
        assertEquals("", text(row, R.id.transaction_reference_id));
        assertEquals("30 Days", text(row, R.id.transaction_Validity));
        // startsWith is used because the payment date also carries a time after the day.
        assertTrue(text(row, R.id.transaction_payment_date).startsWith(day(LocalDate.now())));
        // The expiry equals today plus the plan's 30-day validity, formatted by day() the same way
        // as the row.
        assertEquals(day(LocalDate.now().plusDays(30)), text(row, R.id.transaction_expirytime_item));
        assertEquals("\u20b9 499", text(row, R.id.transaction_amount_item));

        // Searched from the row's root view, the history activity's window, because history()
        // hands back only the row.
        SwipeRefreshLayout swipe = row.getRootView().findViewById(R.id.swipeRefreshLayout_transctionList);
        down("transactionHistory.php");
        SeeAllTest.pull(swipe);
        waitFor(() -> !swipe.isRefreshing()); // a failed refresh stops its spinner
    }

    @Test
    public void builderBuysPlanAndGetsPremiumBadgeAndActiveHistory() throws Exception {
        // Makes payments report as paid for this test only; the finally block resets it even when
        // an assertion fails, so later tests get an unpaid answer.
        PaytmPGService.answerPaidForTests(true);
        try {
            HomeActivity home = open(HomeActivity.class, signIn("9876500201", "builder201"));
            Dialog popup = popup();
            assertEquals("Builder Silver\n30 Days\n999 Rs.\nBuilder Gold\n180 Days\n4999 Rs.\n", rowTexts(popup));
            // the first plan of the user's account type comes selected
            popup.findViewById(R.id.continue_text).performClick();
            waitFor(() -> "Payment successful: Builder Silver is active".equals(ShadowToast.getTextOfLatestToast()));
            View row = history(home);
            // The badge icon is looked up on home, whose profile tab is showing after history()
            // switched to it.
            assertEquals(View.VISIBLE, home.findViewById(R.id.premium_badge_icon).getVisibility());
            assertEquals("Builder Silver", text(row, R.id.transaction_name_item));
            assertEquals("Active", text(row, R.id.transaction_status_item));
            assertTrue(text(row, R.id.transaction_reference_id).startsWith("STANDINBANK"));
            assertEquals("\u20b9 999", text(row, R.id.transaction_amount_item));
        } finally {
            PaytmPGService.answerPaidForTests(false);
        }
    }

    @Test
    public void planInfoIconOpensPlanDetail() throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn("9876500102", "agent102"));
        ((RecyclerView) popup().findViewById(R.id.planList_recyclerView)).getChildAt(1)
                .findViewById(R.id.information_popup).performClick();
        Intent detail = nextStarted(home);
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        PlanDetailActivity plan = open(PlanDetailActivity.class, detail);
        assertEquals("Agent Gold", text(plan.getWindow().getDecorView(), R.id.planName_planDetail));
        assertEquals("90 Days", text(plan.getWindow().getDecorView(), R.id.planValidity_planDetail));
        assertEquals("1299 Rs.", text(plan.getWindow().getDecorView(), R.id.planAmount_planDetail));
        assertEquals("Agent", text(plan.getWindow().getDecorView(), R.id.planAccountType_planDetail));
    }

    @Test
    public void premiumBadgeScreenListsAccountTypePlansAndBadgeText() throws Exception {
        // The badge screen opens with an empty intent, so the agent's plans and badge text it
        // shows must come from the sign-in alone.
        signIn("ravi.agent@example.com", "agent101");
        PremiumBadgeActivity badge = open(PremiumBadgeActivity.class, new Intent());
        RecyclerView plans = badge.findViewById(R.id.plans_recyclerView);
        waitFor(() -> plans.getAdapter() != null);
        assertEquals("You do not hold the premium badge yet", text(badge.getWindow().getDecorView(), R.id.badgeStatus_premiumBadge));
        assertEquals("Agent Silver\n30 Days\n499 Rs.\nAgent Gold\n90 Days\n1299 Rs.\n", rowTexts(plans));
    }

    /** Waits for the plans popup HomeFragment shows. */
    private static Dialog popup() throws InterruptedException {
        Dialog[] found = new Dialog[1];
        // Scans all dialogs shown so far; a dialog counts only while it is showing and only if it
        // has the Continue view, so progress and alert dialogs are skipped.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.continue_text) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String rowTexts(Dialog popup) {
        return rowTexts((RecyclerView) popup.findViewById(R.id.planList_recyclerView));
    }

    private static String rowTexts(RecyclerView list) {
        // Laid out first so every card is bound; the expected strings assume the TextViews come
        // back as name, validity and amount per card.
        layout(list);
        StringBuilder all = new StringBuilder();
        for (TextView t : StartApp.views(list, TextView.class)) all.append(t.getText()).append('\n');
        return all.toString();
    }

    /** The messages of the dialogs showing. */
    private static String[] dialogMessages() {
        // Keeps showing dialogs only; the instanceof filter drops any whose android.R.id.message
        // lookup gives null or a non-TextView.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(d -> d.findViewById(android.R.id.message)).filter(v -> v instanceof TextView)
                .map(v -> ((TextView) v).getText().toString()).toArray(String[]::new);
    }

    /** Opens the Profile tab, then Transaction history from it; returns the newest row. */
    private static View history(HomeActivity home) throws InterruptedException {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation_home)).setSelectedItemId(R.id.nav_profile);
        waitFor(() -> home.findViewById(R.id.transaction_history_profile) != null);
        home.findViewById(R.id.transaction_history_profile).performClick();
        Activity history = open(TransactionHistoryActivity.class, nextStarted(home));
        RecyclerView list = history.findViewById(R.id.alltransction_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Called only for its layout effect, so child 0 exists when it is returned.
        rowTexts(list);
        return list.getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String day(LocalDate date) {
        // Formats with the default locale so month names match the screen; "dd MMM yyyy" gives a
        // two-digit day, short month name and four-digit year.
        return date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()));
    }
}
