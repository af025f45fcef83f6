/*
 * Drives the library's screens and helpers under Robolectric: the alert DialogFragment, the
 * permission request flow, notifications and the network-change receiver. Work posted to the main
 * thread, such as fragment transactions and broadcasts, is run by hand with idle() before
 * asserting. Every callback appends to the shared events list, and the assertions compare its
 * order.
 */
package com.online.library;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.online.library.dialog.AlertDialog;
import com.online.library.dialog.OnDialogClickListener;
import com.online.library.net.NetChangedListener;
import com.online.library.net.NetStateReceiver;
import com.online.library.net.NetUtil;
import com.online.library.permission.PermissionCallback;
import com.online.library.permission.PermissionManager;
import com.online.library.permission.PermissonItem;
import com.online.library.permission.RequestPermissionActivity;
import com.online.library.util.NotificationHelper;
import com.online.library.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so this list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Utils receives the application before each test, ahead of any helper use.
        Utils.init(app);
    }

    /**
     * Runs queued main-thread work, such as a pending fragment commit, so it takes effect before
     * the next line.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment showAlert(FragmentActivity activity) {
        AlertDialog.show(activity.getSupportFragmentManager(), "Clear cache", "Clear 2.0MB?", "Yes", "No",
                new OnDialogClickListener() {
                    public void onNegativeClick(View v) {
                        events.add("negative");
                    }

                    public void onPositiveClick(View v) {
                        events.add("positive");
                    }
                });
        idle();
        // The dialog is found by the "alert" tag, which AlertDialog.show gives it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
    }

    @Test
    public void confirmDialogButtonsReachTheirListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = showAlert(activity);
        assertEquals("Clear 2.0MB?", ((TextView) dialog.getDialog().findViewById(R.id.alert_dialog_message)).getText().toString());
        // The positive button both notifies the listener and dismisses the dialog; the fragment is
        // gone after idling.
        dialog.getDialog().findViewById(R.id.alert_dialog_positive).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert"));
        // A second dialog is opened for the negative button, and events keep both clicks in order.
        showAlert(activity).getDialog().findViewById(R.id.alert_dialog_negative).performClick();
        assertEquals(Arrays.asList("positive", "negative"), events);
    }

    @Test
    public void alertWithoutListenerClosesOnItsButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With a null listener the buttons still dismiss the dialog, without throwing.
        AlertDialog.showNoCanceled(activity.getSupportFragmentManager(), "Notice", "Saved", "OK", "Back", null);
        idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert")).getDialog()
                .findViewById(R.id.alert_dialog_positive).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert"));
    }

    private PermissionCallback recorder() {
        return new PermissionCallback() {
            public void onGuaranteed(String permission, int result) {
                events.add("granted " + permission);
            }

            public void onDenied(String permission, int result) {
                events.add("denied " + permission);
            }

            public void onClosed() {
                events.add("closed");
            }

            public void onFinished() {
                events.add("finished");
            }
        };
    }

    /**
     * Queues one PermissonItem per permission on the shared manager and runs the multi-permission
     * check. It returns the request screen that was started, or null when no screen starts, as
     * when every permission is already granted.
     */
    private RequestPermissionActivity check(String... permissions) {
        PermissionManager manager = PermissionManager.getInstance(app);
        for (String permission : permissions) {
            manager.addPermission(new PermissonItem(permission, permission, 0));
        }
        // Earlier starts are cleared so getNextStartedActivity sees only this check's intent.
        shadowOf(app).clearNextStartedActivities();
        manager.checkMutiPermission(recorder());
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(RequestPermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
    }

    @Test
    public void permissionFlowReportsEachPermissionThenFinishesOrCloses() {
        // CAMERA is granted beforehand, so it is reported as granted straight away and only
        // RECORD_AUDIO is requested.
        shadowOf(app).grantPermissions(CAMERA);
        RequestPermissionActivity screen = check(CAMERA, RECORD_AUDIO);
        screen.findViewById(R.id.permission_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        // Feeding back a denial finishes the screen, and "finished" comes after the results for
        // each permission.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("granted " + CAMERA, "denied " + RECORD_AUDIO, "finished"), events);

        events.clear();
        // Closing the screen instead of confirming reports "closed", not "finished".
        check(ACCESS_FINE_LOCATION).findViewById(R.id.permission_close).performClick();
        assertEquals(Arrays.asList("closed"), events);

        events.clear();
        shadowOf(app).grantPermissions(RECORD_AUDIO, ACCESS_FINE_LOCATION);
        // With every permission granted no screen starts, yet the flow still ends with "finished".
        assertNull(check(RECORD_AUDIO));
        assertEquals("finished", events.get(events.size() - 1));
    }

    /** As in a new process: the singleton is made again for this test's application. */
    private static void newPermissionManager() throws Exception {
        // Clears the private static singleton by reflection, so the next getInstance builds a new
        // manager.
        Field instance = PermissionManager.class.getDeclaredField("sPermissionManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void permissionChecksOnAFreshManagerWithNoListOrOnePermission() throws Exception {
        newPermissionManager();
        try {
            // A fresh manager with nothing queued reports "finished" without starting a screen.
            PermissionManager.getInstance(app).checkMutiPermission(recorder());
            assertEquals(Arrays.asList("finished"), events);

            shadowOf(app).clearNextStartedActivities();
            // A single-permission check opens the same request screen, and confirming asks for
            // exactly that one permission.
            PermissionManager.getInstance(app).checkSinglePermission(CAMERA, recorder());
            RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            screen.findViewById(R.id.permission_confirm).performClick();
            assertEquals(Arrays.asList(CAMERA), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        } finally {
            // Later tests get a manager of their own application.
            newPermissionManager();
        }
    }

    @Test
    public void notificationIsPostedAndCancelled() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        // notify(100) posts under id 100, with the pending intent and settings chained before it.
        NotificationHelper.getInstance(app).setTicker("New call").setIcon(android.R.drawable.sym_def_app_icon)
                .setTitle("Anna").setMessage("invites you to a video chat").setTime(0).setDefaults()
                .setPendingIntentActivity(0, new Intent(app, Activity.class), PendingIntent.FLAG_UPDATE_CURRENT).notify(100);
        Notification notification = notifications.getNotification(100);
        assertEquals("Anna", notification.extras.getString(Notification.EXTRA_TITLE));
        // The helper posts on the channel with this fixed id.
        assertEquals("123456", notification.getChannelId());
        NotificationHelper.getInstance(app).cancelAll();
        // cancelAll removes every posted notification.
        assertEquals(0, notifications.size());
    }

    @Test
    public void notificationKeepsOngoingAndOnlyAlertOnce() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        NotificationHelper.getInstance(app).setIcon(android.R.drawable.sym_def_app_icon).setTitle("Anna")
                .setOngoing(true).setOnlyAlertOnce(true).notify(101);
        // The flags are read before the helper is reset. Turning ongoing and only-alert-once back
        // off keeps the shared helper from carrying them into later tests.
        int flags = notifications.getNotification(101).flags;
        NotificationHelper.getInstance(app).setOngoing(false).setOnlyAlertOnce(false).cancelAll();
        int expected = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        // The mask checks only these three flags, so any other flag the helper sets does not
        // matter; auto-cancel is expected even though this test never asks for it.
        assertEquals(expected, flags & expected);
    }

    @Test
    public void networkListenerIsToldOfChanges() {
        NetChangedListener listener = new NetChangedListener() {
            public void onNetConnected(NetUtil.NetType type) {
                events.add("connected " + type);
            }

            public void onNetDisConnected() {
                events.add("disconnected");
            }
        };
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The receiver is registered with the screen first, then the listener is set through the
        // static setter.
        NetStateReceiver.registerNetworkStateReceiver(screen);
        NetStateReceiver.setNetChangedListener(listener);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, the broadcast is reported as a disconnect.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // A connected Wi-Fi network makes the next broadcast report "connected WIFI".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Unregistering and removing the listener keep the receiver's static state out of later
        // tests.
        NetStateReceiver.unregisterNetworkStateReceiver(screen);
        NetStateReceiver.removeNetChangedListener(listener);
        assertEquals(Arrays.asList("disconnected", "connected WIFI"), events);
    }
}
