/*
 * Walks the washers of one laundry room on ChooseWasherActivity as a signed-in user. The activity
 * loads the room's washers asynchronously into a pull-to-refresh list whose position 0 is not a
 * washer, so rows are read from positions 1 and 2. The single action view in the title toggles the
 * room between added to home and removed, and each label change is checked against
 * Laundry.collectsOf. A tap on the free washer must lock it on the backend and then start
 * ChooseWashModeActivity. Laundry and Finding are reset before each test, so the counts and states
 * asserted come from fresh backend data.
 */
package com.obbetia.qingke.module.home;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.home.activity.ChooseWasherActivity;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Finding;
import backend.Laundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The washers of a room: their states, adding the room to home and removing it, locking a free washer. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWasherTest {

    private static final String PHONE = "13900000002";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        Laundry.reset();
        Finding.reset();
        TestSession.signIn(PHONE);
    }

    /**
     * Reads the text of one TextView inside a row built by the adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsWashersAddsAndRemovesTheRoomAndLocksAFreeWasher() {
        Application app = RuntimeEnvironment.getApplication();
        // As NearbyWasherActivity starts it for a room not yet on the home screen.
        Intent intent = new Intent(app, ChooseWasherActivity.class)
                .putExtra("room_id", "R100").putExtra("room_name", "一号楼洗衣房").putExtra("tyep_id", 0);
        ChooseWasherActivity a = Robolectric.buildActivity(ChooseWasherActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.refresh_listview)).getRefreshableView();
        // A count of 3 is position 0 plus the room's two washers; the wait also covers the adapter
        // still being null before the first answer arrives.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        View free = list.getAdapter().getView(1, null, list);
        assertEquals("10001", text(free, R.id.tv_choose_washer_id));
        assertEquals("空闲", text(free, R.id.tv_choose_status));
        // Position 2 is the second washer, which must show the lost-contact text rather than the
        // idle one.
        assertEquals("失去联系", text(list.getAdapter().getView(2, null, list), R.id.tv_choose_status));

        TextView action = (TextView) a.findViewById(R.id.action_view);
        assertEquals(a.getString(R.string.qd_add_home), action.getText().toString());
        action.performClick();
        // The label changes only after the backend answers, so the wait is on the text; the same
        // view is clicked again below to remove the room.
        TestSession.waitFor(() -> a.getString(R.string.qd_removehome).equals(action.getText().toString()));
        assertEquals(a.getString(R.string.request_success), ShadowToast.getTextOfLatestToast());
        assertEquals("R100", Laundry.get().collectsOf(PHONE).get(0).room_id);

        action.performClick();
        TestSession.waitFor(() -> a.getString(R.string.qd_add_home).equals(action.getText().toString()));
        // After the second tap the room must be gone from PHONE's collected rooms entirely, not
        // only relabelled.
        assertTrue(Laundry.get().collectsOf(PHONE).isEmpty());

        // Position 1 matches the row built from getView(1), so the click lands on washer 10001.
        list.performItemClick(free, 1, 0);
        // Started activities are read from the activity's own shadow here, unlike the application
        // queue used in the other tests.
        TestSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseWashModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", next.getStringExtra("washer_id"));
        // A positive lock_time in the extras, together with the backend now recording PHONE as the
        // washer's user, shows that the lock came before the start.
        assertTrue(next.getIntExtra("lock_time", 0) > 0);
        assertEquals(PHONE, Laundry.get().washer("10001").user);
    }
}
