/*
 * Tests that a car's Bluetooth connection turns temporary driving mode on, using Robolectric's
 * Bluetooth shadows. The first test bonds a device classed as car audio and adds it through Auto
 * reply, the driving mode guide and the manager's scan dialog. It then sends an ACL connected
 * broadcast for that device. The second test stores the car and the setting directly and creates
 * ToolbarService. It uses the two nested shadows: in one the device's isConnected check throws,
 * and in the other the A2DP profile answers through a posted callback. Outcomes are read from
 * Settings.INSTANCE, CarBluetoothDao.INSTANCE and the notification manager.
 */
package xyz.fenvaria.messenger.feature.carbluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.Taps.dialog;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.business.BluetoothController;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao;
import xyz.fenvaria.messenger.shared.service.ToolbarService;

/** A paired device is added as the car from the scan dialog; when it connects, driving mode turns on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CarBluetoothJobTest {

    @Test
    public void pairedDeviceAddedAsCarTurnsDrivingModeOnWhenItConnects() throws Exception {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(car).setName("My Car");
        // BluetoothClass has no public constructor taking the class code, so the car audio class
        // is built by reflection.
        shadowOf(car).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO)));
        // The device is bonded and the adapter enabled before main starts, so the scan dialog can
        // list it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(car));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity main = Taps.start("in:+15551230001:Lunch?");
        Activity settings = Taps.settings(main);
        tap(settings, "Auto reply");
        Activity autoReply = Taps.next(settings);
        tap(autoReply, "Driving mode by car Bluetooth");
        Activity guide = Taps.next(autoReply);
        tap(guide, "Start");
        Activity manager = Taps.next(guide);
        // The permission button inside the manager's dialog starts the device list, so the name is
        // polled for after the tap.
        tap(dialog(manager).findViewById(R.id.tv_car_bluetooth_permission_btn));
        assertTrue(Taps.await(() -> Taps.text(dialog(manager), "My Car") != null));
        // Selecting the device by its name, then tapping add, saves it as the car.
        tap(Taps.text(dialog(manager), "My Car"));
        tap(dialog(manager).findViewById(R.id.tv_car_bluetooth_add));
        assertTrue(Taps.await(() -> !CarBluetoothDao.INSTANCE.getCarBluetoothList(manager).isEmpty()));
        // Exactly one car is saved, and adding it also switches automatic driving mode on.
        assertEquals(1, CarBluetoothDao.INSTANCE.getCarBluetoothList(manager).size());
        assertTrue(Settings.INSTANCE.isAutoActiveDrivingModeEnabled());
        // The driving mode's reply shows readable on the page.
        Spanned reply = (Spanned) ((TextView) manager.findViewById(R.id.tv_car_bluetooth_manager_message_value)).getText();
        // The colour of the reply text's first foreground span is checked against white.
        int replyColour = reply.getSpans(0, reply.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        // A contrast ratio above 3 to 1 against white is the bar for readable.
        assertTrue(ColorUtils.calculateContrast(replyColour, Color.WHITE) > 3);

        // The connection broadcast goes through the application, carrying the saved car as its
        // device.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        assertTrue(Taps.await(Settings.INSTANCE::isTempDrivingModeEnabled));
    }

    /** A saved car connected when the app starts turns driving mode on where only the A2DP profile, answering later, tells. */
    @Test
    @Config(shadows = {HiddenIsConnected.class, LateA2dpAnswer.class})
    public void savedCarConnectedAtStartTurnsDrivingModeOnWhenTheProfileAnswersLate() throws Exception {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(car));
        Activity main = Taps.start("in:+15551230001:Lunch?");
        // The car is stored by address and driving mode is enabled without the UI. Only then is
        // the service created, so it sees both.
        CarBluetoothDao.INSTANCE.insertCarBluetooth(main, "My Car", car.getAddress());
        Settings.INSTANCE.setValue(main, "auto_active_driving_mode_enabled", true, true);
        // Only onCreate runs; the driving mode check has to start from there.
        Robolectric.buildService(ToolbarService.class).create();
        assertTrue(Taps.await(Settings.INSTANCE::isTempDrivingModeEnabled));
        // The hang-up notification shows that driving mode was turned on through the controller's
        // path.
        assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(BluetoothController.CAR_BLUETOOTH_HANG_UP_NOTIFICATION_ID));
    }

    /** A phone whose hidden connection check is refused. */
    @Implements(BluetoothDevice.class)
    public static class HiddenIsConnected extends ShadowBluetoothDevice {
        @Implementation
        protected boolean isConnected() {
            // Any isConnected call fails, so connection state can only come from the profile
            // proxy.
            throw new SecurityException("hidden API");
        }
    }

    /** A phone whose A2DP profile answers after the request returns, listing the paired devices as connected. */
    @Implements(BluetoothAdapter.class)
    public static class LateA2dpAnswer extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
            // Answers getConnectedDevices with a fresh copy of the bonded devices; every other
            // method on the proxy returns null.
            Object proxy = Proxy.newProxyInstance(BluetoothProfile.class.getClassLoader(), new Class<?>[] {BluetoothProfile.class},
                    (self, method, args) -> method.getName().equals("getConnectedDevices") ? new ArrayList<>(getBondedDevices()) : null);
            // The listener is posted to the main looper, so it runs only after getProfileProxy has
            // returned true, which is the late answer the test needs.
            new Handler(Looper.getMainLooper()).post(() -> listener.onServiceConnected(profile, (BluetoothProfile) proxy));
            return true;
        }
    }
}
