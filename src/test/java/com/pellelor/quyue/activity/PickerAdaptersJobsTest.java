package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.pellelor.quyue.adapter.TwGiftAdapter;
import com.pellelor.quyue.util.GetGiftList;
import com.pellelor.yuemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.login;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.toast;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker screens whose grids the S-Z adapters fill, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PickerAdaptersJobsTest {

    @After
    public void tearDown() {
        TrueWordActivity.mPosition = 20;
    }

    /** Taps the grid cell at position as the list would, with the cell view the adapter made. */
    private static View tap(Activity activity, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        View cell = adapter.getView(position, null, grid);
        grid.performItemClick(cell, position, adapter.getItemId(position));
        return cell;
    }

    @Test
    public void truthQuestionCarriesAGiftTheGoldCovers() throws Exception {
        // the main screen caches the server's gifts, which the question's gift grid lists
        server();
        user("200301", "13900000301", "pw301");
        login("200301", "pw301");
        waitFor(() -> GetGiftList.getGifts(RuntimeEnvironment.getApplication()).size() == 13);
        TrueWordActivity screen = start(TrueWordActivity.class, new Intent().putExtra("gold", 10).putExtra("chat_id", 7));
        View coffee = tap(screen, R.id.gv_tw_gift, 2);
        assertEquals(View.VISIBLE, ((TwGiftAdapter.ViewHolder) coffee.getTag()).select.getVisibility());
        View iceCream = tap(screen, R.id.gv_tw_gift, 3);
        toast("金币不够！！");
        assertEquals(View.GONE, ((TwGiftAdapter.ViewHolder) iceCream.getTag()).select.getVisibility());
        type(screen, R.id.et_tw_que, "你最怕什么");
        click(screen, R.id.tv_tw_putque);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("你最怕什么", result.getStringExtra("que"));
        assertEquals(3, result.getIntExtra("giftid", 0));
        assertEquals(0, result.getIntExtra("gold", -1));
        assertEquals(20, TrueWordActivity.mPosition);
    }

    @Test
    public void travelModeOffersTheTicketChargeOnlyForFlights() {
        ActivtiyTravel_mode screen = start(ActivtiyTravel_mode.class, new Intent());
        AdapterView<?> charges = (AdapterView<?>) screen.findViewById(R.id.travel_charge);
        assertEquals(3, charges.getAdapter().getCount());
        tap(screen, R.id.travel_tool, 3);
        assertEquals(2, charges.getAdapter().getCount());
        tap(screen, R.id.travel_charge, 1);
        click(screen, R.id.ok);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(3, result.getIntExtra("tools", -1));
        assertEquals(1, result.getIntExtra("charge", -1));
    }
}
