/*
 * Checks app pieces directly, outside any screen flow. PlanAdapter must keep exactly one plan
 * selected, TransactionAdapter must format status, dates, amount and validity, and
 * CheckSumServiceHelper must accept a checksum only with the same key and parameters. show() hosts
 * an adapter in a vertical RecyclerView as a bare activity's content and lays it out so its rows
 * can be read.
 */
package com.demo.realstate;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.adapter.PlanAdapter;
import com.demo.realstate.adapter.TransactionAdapter;
import com.demo.realstate.model.PlanModel;
import com.demo.realstate.model.TransctionModel;
import com.demo.realstate.paytm.crypto.CheckSumServiceHelper;
import com.demo.realstate.paytm.crypto.Constants;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    private static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView recycler = new RecyclerView(activity);
        // A RecyclerView with no layout manager lays out no children, so this is needed before any
        // row can be read.
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        return layout(recycler);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void planCardsKeepExactlyOneSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson accepts the unquoted keys and single quotes here because fromJson reads leniently.
        List<PlanModel.Plan> plans = new Gson().fromJson(
                "{plans:[{planId:'1',planName:'Agent Silver',planValidity:'30',planAmount:'499',role_user:'Agent'},"
                        + "{planId:'2',planName:'Agent Gold',planValidity:'90',planAmount:'1299',role_user:'Agent'},"
                        + "{planId:'7',planName:'Agent Max',planValidity:'365',planAmount:'3999',role_user:'Agent'}]}",
                PlanModel.class).getPlans();
        PlanAdapter adapter = new PlanAdapter(activity, plans);
        RecyclerView recycler = show(activity, adapter);
        // Clicks card 0, then card 2 after a fresh layout so the second click lands on a rebound
        // row; selection must move rather than add.
        recycler.getChildAt(0).performClick();
        layout(recycler).getChildAt(2).performClick();
        layout(recycler);
        int selected = 0;
        // Counts selected flags across the adapter's list: after both clicks, 0 + 0 + 1 gives 1.
        for (PlanModel.Plan plan : adapter.getUpdatedList()) selected += plan.isIs_selected() ? 1 : 0;
        assertEquals(1, selected);
        assertTrue(adapter.getUpdatedList().get(2).isIs_selected());
        assertEquals("Agent Max", text(recycler.getChildAt(2), R.id.plan_name_popup));
        // Drawables from the same resource share a ConstantState, so comparing states shows which
        // background a card uses: the selected card uses selected_plan, and the two unselected
        // cards share another.
        assertSame(activity.getResources().getDrawable(R.drawable.selected_plan).getConstantState(),
                recycler.getChildAt(2).getBackground().getConstantState());
        assertNotSame(recycler.getChildAt(2).getBackground().getConstantState(),
                recycler.getChildAt(0).getBackground().getConstantState());
        assertSame(recycler.getChildAt(1).getBackground().getConstantState(),
                recycler.getChildAt(0).getBackground().getConstantState());
    }

    @Test
    public void transactionRowsShowStatusDatesAmountAndValidity() {
        // Saves the default locale and forces English so month names and AM/PM match the expected
        // strings; the finally block restores it for other tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<TransctionModel.Transaction> rows = new Gson().fromJson("{status:'success',transaction:["
                    + "{planName:'Agent Silver',transactionId:'T1',referenceId:'R1',planStatus:'1',planValidity:'30',"
                    + "paymentDate:'2023-05-04 14:30:00',planExpiredDate:'2023-06-03',amount:'499'},"
                    + "{planName:'Agent Gold',transactionId:'T2',referenceId:'R2',planStatus:'0',planValidity:'90',"
                    + "paymentDate:'2022-01-10 09:05:00',planExpiredDate:'2022-04-10',amount:'1299'}]}",
                    TransctionModel.class).getTransaction();
            RecyclerView recycler = show(activity, new TransactionAdapter(activity, rows));
            View active = recycler.getChildAt(0), expired = recycler.getChildAt(1);
            // A planStatus of "1" shows Active in green, and "0" shows Expired in red.
            assertEquals("Active", text(active, R.id.transaction_status_item));
            assertEquals(Color.GREEN, ((TextView) active.findViewById(R.id.transaction_status_item)).getCurrentTextColor());
            assertEquals("Expired", text(expired, R.id.transaction_status_item));
            assertEquals(Color.RED, ((TextView) expired.findViewById(R.id.transaction_status_item)).getCurrentTextColor());
            // 2023-05-04 14:30:00 is shown as day, short month and year, with a 12-hour time: 04
            // May 2023 02:30 PM.
            assertEquals("04 May 2023 02:30 PM", text(active, R.id.transaction_payment_date));
            assertEquals("03 Jun 2023", text(active, R.id.transaction_expirytime_item));
            assertEquals("\u20b9 499", text(active, R.id.transaction_amount_item));
            // planValidity "30" gains a " Days" suffix, and amount "499" gets a rupee sign and a
            // space in front of it.
            assertEquals("30 Days", text(active, R.id.transaction_Validity));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void paymentChecksumVerifiesOnlyUnchangedParametersAndKey() throws Exception {
        CheckSumServiceHelper helper = CheckSumServiceHelper.getCheckSumServiceHelper();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("MID", Constants.M_ID);
        params.put("ORDER_ID", "RealEstate1");
        params.put("CUST_ID", "customerId1");
        params.put("CHANNEL_ID", Constants.CHANNEL_ID);
        params.put("TXN_AMOUNT", "499");
        params.put("WEBSITE", Constants.WEBSITE);
        params.put("CALLBACK_URL", Constants.CALLBACK_URL + "RealEstate1");
        params.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);
        // The checksum is generated before CHECKSUMHASH is added, yet verification receives the
        // map with that entry, and must still pass for the same key.
        String checkSum = helper.genrateCheckSum(Constants.MerchantKEY, params);
        params.put("CHECKSUMHASH", checkSum);
        assertTrue(helper.verifycheckSum(Constants.MerchantKEY, params, checkSum));
        // The same parameters and checksum under a different key must fail.
        assertFalse(helper.verifycheckSum("ANOTHER_KEY", params, checkSum));
        // Changing one value, the amount from 499 to 1, must make the unchanged checksum fail.
        params.put("TXN_AMOUNT", "1");
        assertFalse(helper.verifycheckSum(Constants.MerchantKEY, params, checkSum));
    }
}
