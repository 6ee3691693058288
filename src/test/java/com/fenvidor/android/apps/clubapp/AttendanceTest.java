/*
 * Checks the My attendance counters and the two Bluetooth attendance screens by driving
 * Robolectric's adapter, device and socket shadows by hand. deviceFound and discoveryFinished send
 * the broadcasts a radio would, and receivers() counts the registrations that hear them. Each test
 * starts from bluetoothOnAndAllowed; a test that needs another starting state disables the adapter
 * or denies a permission before building its screen. The RFCOMM test swaps in AttendanceDevice to
 * reach the socket the app opens and answers on it.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My attendance and the two Bluetooth registrations. No radio is here: Robolectric's Bluetooth
 * shadows play the adapter, the discovered device and the RFCOMM socket, and the test plays the
 * attendance device's part at the socket's other end.
 */
public class AttendanceTest extends AppTest {

    /**
     * Runs before each test. The ANDROID_ID "phone-7" set here reappears at the end of the line
     * the app writes to the device.
     */
    @Before
    public void bluetoothOnAndAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-7");
    }

    /** What discovery reports when the attendance device is in range. */
    static void deviceFound(Activity screen) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The device is named with the app's own bt_server_name string.
        shadowOf(device).setName(screen.getString(R.string.bt_server_name));
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** What the radio reports when discovery ends, by itself or cancelled by the app. */
    static void discoveryFinished(Activity screen) {
        // Discovery is cancelled first, so isDiscovering is already false when the finished
        // broadcast arrives.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    /** How many receivers the app holds for discovery reports. */
    static int receivers() {
        // Counts the app's receivers for ACTION_FOUND. Tests expect exactly one while a scan runs
        // and none after the screen is destroyed.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).size();
    }

    /** The logged-in member's total, present and absent from My attendance. */
    static String attendance() throws Exception {
        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        main.iconClick(FeatureType.MY_ATTENDANCE, "My Attendance");
        // Waiting for an event name in the list ensures the counters have been filled from the
        // server before they are read.
        assertShows(main, "Yoga Morning");
        // Joined with spaces as total, present and absent, for example "2 1 1".
        return ((TextView) main.findViewById(R.id.total_events)).getText() + " "
                + ((TextView) main.findViewById(R.id.events_present)).getText() + " "
                + ((TextView) main.findViewById(R.id.events_absent)).getText();
    }

    @Test
    public void myAttendanceCountsTheEventsAttended() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000001", "arjun123"));
        // For this member the counters show two events: one attended, one missed.
        assertEquals("2 1 1", attendance());
    }

    @Test
    public void proximityRegistersAttendanceOnce() throws Exception {
        EventDetailActivity event = EventsTest.event("9800000003", "sunita123", "Annual Gala Night");
        event.findViewById(R.id.btn_register_attendance).performClick();
        Intent register = LoginTest.nextStarted(event);
        RegisterAttendanceBLE first = Robolectric.buildActivity(RegisterAttendanceBLE.class, register).setup().get();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        deviceFound(first);
        // Idling lets the found handler run before discovery is reported as finished.
        shadowOf(getMainLooper()).idle();
        discoveryFinished(first);
        assertShows(first, "Attendance Registered Successfully!");
        assertShows(first, "Server Found!");

        // A second screen from the same Intent, on the same phone, is refused when the device is
        // found again.
        RegisterAttendanceBLE second = Robolectric.buildActivity(RegisterAttendanceBLE.class, register).setup().get();
        deviceFound(second);
        assertShows(second, "Attendance already registered from this device");
        assertEquals("2 1 1", attendance());
    }

    @Test
    public void returningFromTheEnableBluetoothDialogSendsOnce() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000002", "ravi123"));
        // With the adapter off, setup starts an ACTION_REQUEST_ENABLE Intent.
        BluetoothAdapter.getDefaultAdapter().disable();
        ActivityController<RegisterAttendanceBLE> screen = Robolectric.buildActivity(RegisterAttendanceBLE.class,
                new Intent().putExtra("eventId", "1")).setup();
        Intent enable = LoginTest.nextStarted(screen.get());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        BluetoothAdapter.getDefaultAdapter().enable();
        // Pause, result, resume is the order in which a returning dialog reaches an activity, so
        // both the result handler and onResume get a chance to start scanning.
        screen.pause();
        shadowOf(screen.get()).receiveResult(enable, Activity.RESULT_OK, null);
        screen.resume();
        // A single receiver shows the two paths did not both register for found devices.
        assertEquals("each found device is handled once", 1, receivers());
        deviceFound(screen.get());
        assertShows(screen.get(), "Attendance Registered Successfully!");
    }

    @Test
    public void grantingLocationWithBluetoothOffAsksOnceAndDecliningLeaves() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000002", "ravi123"));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().disable();
        ActivityController<RegisterAttendanceBLE> screen = Robolectric.buildActivity(RegisterAttendanceBLE.class,
                new Intent().putExtra("eventId", "1")).setup();
        // Discards what setup started, so the checks below see only what follows the grant.
        shadowOf(screen.get()).getNextStartedActivity();
        screen.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Delivers the grant the way the system answers a permission request, while the screen is
        // paused.
        screen.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        screen.resume();
        Intent enable = LoginTest.nextStarted(screen.get());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Nothing else was started, so the enable request is asked for only once.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause();
        shadowOf(screen.get()).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void proximityScanRetriesWhenTheServerIsNotFoundAndLetsGoOnLeaving() throws Exception {
        LoginTest.nextStarted(LoginTest.logIn("9800000002", "ravi123"));
        ActivityController<RegisterAttendanceBLE> screen = Robolectric.buildActivity(RegisterAttendanceBLE.class,
                new Intent().putExtra("eventId", "1")).setup();
        // A discovery that ends with no device found shows the retry message.
        discoveryFinished(screen.get());
        assertShows(screen.get(), "Retrying Server Scan");
        // Three seconds of looper time is enough for the retry to restart discovery.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        screen.pause().stop().destroy();
        // Destroying the screen unregisters every discovery receiver.
        assertEquals(0, receivers());
    }

    /** The attendance device's RFCOMM socket: the one the app opens, kept for the test's end of it. */
    @Implements(BluetoothDevice.class)
    public static class AttendanceDevice extends ShadowBluetoothDevice {
        /**
         * Volatile, because waitFor polls it from the test thread while the app may open the
         * socket on another thread.
         */
        static volatile BluetoothSocket socket;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // Delegates to the secure variant the shadow already implements and keeps the socket
            // it returns.
            socket = createRfcommSocketToServiceRecord(uuid);
            return socket;
        }
    }

    @Test
    @Config(shadows = AttendanceDevice.class)
    public void attendanceDeviceAnswersTheMembersLine() throws Exception {
        // The static value survives from earlier tests, so it is reset before the app can open a
        // socket.
        AttendanceDevice.socket = null;
        DrawerMainActivity main = EventsTest.open("9800000001", "arjun123", FeatureType.REGISTER_ATTENDANCE);
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class, LoginTest.nextStarted(main)).setup().get();
        screen.findViewById(R.id.attendanceButton).performClick();
        discoveryFinished(screen);
        assertShows(screen, "Server not found");
        screen.findViewById(R.id.attendanceButton).performClick();
        // Tapping again to retry still leaves a single receiver.
        assertEquals(1, receivers());
        deviceFound(screen);
        // Waits until the app has written something to the socket.
        waitFor(() -> AttendanceDevice.socket != null && available(AttendanceDevice.socket) > 0);
        ShadowBluetoothSocket device = shadowOf(AttendanceDevice.socket);
        // The buffer is sized to the bytes waiting, so one read takes the whole line.
        byte[] line = new byte[available(AttendanceDevice.socket)];
        device.getOutputStreamSink().read(line);
        // The member's name followed by two bracketed values, the last being the ANDROID_ID set
        // before each test.
        assertEquals("Arjun Mehta(1)(phone-7)", new String(line));

        // The test answers as the device, writing into the app's input side of the socket.
        device.getInputStreamFeeder().write("Attendance registered successfully!".getBytes());
        device.getInputStreamFeeder().flush();
        assertShows(screen, "Attendance registered successfully!");
        assertShows(screen, "REGISTERED");
        assertFalse(screen.findViewById(R.id.attendanceButton).isEnabled());
    }

    /**
     * Returns the bytes the app has written to the socket that the test has not yet read. An
     * IOException counts as none, so waitFor keeps polling.
     */
    static int available(BluetoothSocket socket) {
        try {
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            return sink.available();
        } catch (IOException e) {
            return 0;
        }
    }
}
