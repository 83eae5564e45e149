package com.pellelor.quyue.fragment;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.pellelor.quyue.activity.LoginActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.pellelor.quyue.AppFlow.located;
import static com.pellelor.quyue.AppFlow.click;
import static com.pellelor.quyue.AppFlow.next;
import static com.pellelor.quyue.AppFlow.server;
import static com.pellelor.quyue.AppFlow.start;
import static com.pellelor.quyue.AppFlow.type;
import static com.pellelor.quyue.AppFlow.user;
import static com.pellelor.quyue.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;

/** The invitations tab after a login on a fresh server. */
@RunWith(RobolectricTestRunner.class)
public class FragMentInvitationTabTest {

    @Test
    public void freshServerShowsTheCategoriesAndNoInvitations() throws Exception {
        server();
        Store.invitations.clear(); // other tests of this run may have published some
        user("200101", "13900000101", "secret1");
        LoginActivity login = start(LoginActivity.class, located());
        type(login, R.id.et_login_account, "200101");
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.tv_login_but);
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.tv_main_invitation);

        final RefreshListView list = (RefreshListView) main.findViewById(R.id.invitation_listview);
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && FragMentInvitation.lvEnable);
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        GridView bar = (GridView) main.findViewById(R.id.recycleView_bar);
        assertEquals(8, bar.getAdapter().getCount());
        assertEquals("全部", ((TextView) bar.getAdapter().getView(0, null, bar).findViewById(R.id.name)).getText().toString());
    }
}
