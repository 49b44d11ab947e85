/*
 * Covers NearbyWasherActivity from the location permission to the room list. locateAt sets what
 * the shadow LocationManager reports for the GPS provider. askAndAnswer plays the permission
 * exchange by hand: first the explanation sheet, then the request, then the result callback. Once
 * a fix is read, the activity asks the backend for nearby rooms and shows them under a header row,
 * or shows an empty view that offers to apply for a public washer. The static sheet and text
 * helpers are shared with BindWasherTest, which finds its confirm dialog the same way.
 */
package com.obbetia.qingke.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.helper.GPSQueryHelper;
import com.obbetia.qingke.module.home.activity.ChooseWasherActivity;
import com.obbetia.qingke.module.home.activity.NearbyWasherActivity;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Finding;
import backend.Laundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Nearby laundry rooms: the location permission, the fix through GPSQueryHelper, the list, applying for a washer. */
@RunWith(RobolectricTestRunner.class)
public class NearbyWasherTest {

    /**
     * The exact entry the nearby-room request leaves in Backend.received. The denied-permission
     * test checks with contains, so it must equal the recorded string exactly.
     */
    private static final String NEARBY = "qk.app.qkier.com/uaction/washroom/nearby/list";
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        Laundry.reset();
        Finding.reset();
        // GPSQueryHelper's private static flag is set back to true before every test;
        // locationOffAsksToTurnOnGps needs it for the GPS hint to appear.
        ReflectionHelpers.setStaticField(GPSQueryHelper.class, "showGpsPrompt", true);
        app = RuntimeEnvironment.getApplication();
        TestSession.signIn("13900000001");
    }

    /** The device's fix, as the host reports it; GPS on or off. */
    private void locateAt(double lat, double lng, boolean gpsOn) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The action sheet on screen (the one with the two buttons). */
    static Dialog sheet() {
        // Scans from the newest shown dialog backwards, so the latest open sheet wins over older
        // ones still in the list. Dialogs that are closed, or that have no btn_positive, are
        // skipped. It fails the test if nothing matches.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(R.id.btn_positive) != null) {
                return d;
            }
        }
        throw new AssertionError("no action sheet shown");
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The activity is built without the permission, so it first shows the location explanation
     * sheet. Tapping positive must request ACCESS_FINE_LOCATION. On a grant, the permission is
     * given to the shadow application before the callback, so any check the activity makes
     * afterwards agrees with the answer. The callback is called by hand with request code 1.
     */
    private NearbyWasherActivity askAndAnswer(int grant) {
        NearbyWasherActivity a = Robolectric.buildActivity(NearbyWasherActivity.class).setup().get();
        Dialog ask = sheet();
        assertEquals(a.getString(R.string.information_location_open), text(ask, R.id.message));
        ask.findViewById(R.id.btn_positive).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{grant});
        return a;
    }

    @Test
    public void listsRoomsNearTheFixAfterThePermission() {
        // With a granted answer and GPS on, the activity reads this fix and asks for rooms near
        // it.
        locateAt(39.9901, 116.3101, true);
        NearbyWasherActivity a = askAndAnswer(PackageManager.PERMISSION_GRANTED);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.refresh_listview)).getRefreshableView();
        // Three rows are the header at position 0 plus two rooms.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // The location label carries the fix's coordinates as they were set, with four decimals.
        assertEquals("北纬39.9901 东经116.3101", ((TextView) a.findViewById(R.id.location_text)).getText().toString());
        ListAdapter rows = list.getAdapter();
        View first = rows.getView(1, null, list);
        assertEquals("一号楼洗衣房", ((TextView) first.findViewById(R.id.tv_nearby_room_name)).getText().toString());
        assertEquals("二号楼洗衣房", ((TextView) rows.getView(2, null, list).findViewById(R.id.tv_nearby_room_name)).getText().toString());

        // Position 1 is the first room, which must open ChooseWasherActivity for R100 with tyep_id
        // 1.
        list.performItemClick(first, 1, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseWasherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R100", next.getStringExtra("room_id"));
        assertEquals(1, next.getIntExtra("tyep_id", -1));
    }

    @Test
    public void noRoomNearAppliesForAPublicWasher() {
        locateAt(31.2304, 121.4737, true);
        // Granting before the build skips the explanation sheet, so the activity goes straight to
        // locating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity a = Robolectric.buildActivity(NearbyWasherActivity.class).setup().get();
        View empty = a.findViewById(R.id.empty_view);
        // With no room near this fix, the empty view must replace the list; the visibility change
        // comes after the backend answers, hence the wait.
        TestSession.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.refresh_listview).getVisibility());

        a.findViewById(R.id.btn_nearby_washer_apply).performClick();
        TestSession.waitFor(() -> a.getString(R.string.apply_public_washer_success).equals(ShadowToast.getTextOfLatestToast()));
        // The application recorded by the backend carries the same coordinates the fix was set to,
        // within 1e-6.
        Finding.Application sent = Finding.applications.get(0);
        assertEquals(31.2304, sent.lat, 1e-6);
        assertEquals(121.4737, sent.lng, 1e-6);
    }

    @Test
    public void deniedLocationShowsTheLocationMessage() {
        locateAt(39.9905, 116.3110, true);
        // Backend.received is not cleared here, so only entries after this index are searched for
        // the nearby request.
        int before = Backend.get().received.size();
        NearbyWasherActivity a = askAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(a.getString(R.string.qd_msg_error_location_disabled), ShadowToast.getTextOfLatestToast());
        // On a denial the loading view stays and the list stays hidden; no nearby request must be
        // sent.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.refresh_listview).getVisibility());
        assertFalse(Backend.get().received.subList(before, Backend.get().received.size()).contains(NEARBY));
    }

    @Test
    public void locationOffAsksToTurnOnGps() {
        locateAt(39.9905, 116.3110, false);
        // The permission is granted but the GPS provider is disabled, so the sheet must show the
        // GPS hint instead of the location explanation.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyWasherActivity a = Robolectric.buildActivity(NearbyWasherActivity.class).setup().get();
        assertEquals(a.getString(R.string.nav_dlg_gps_hint), text(sheet(), R.id.message));
    }
}
