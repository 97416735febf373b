/*
 * Creates a shadow Bluetooth device named "My Car" with the car-audio device class and marks it
 * bonded on an enabled default adapter. It then walks settings, auto reply, driving mode by car
 * Bluetooth, the guide and finally the manager. In the manager's dialog it passes the permission
 * step, waits for the device to be listed, then selects and adds it. One entry must be stored
 * through CarBluetoothDao with automatic driving mode on, and the reply text must have readable
 * contrast. Last, an ACL-connected broadcast for the device must turn temporary driving mode on.
 */
package xyz.fenvaria.messenger.feature.carbluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.Taps.dialog;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao;

/** A paired device is added as the car from the scan dialog; when it connects, driving mode turns on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CarBluetoothJobTest {

    @Test
    public void pairedDeviceAddedAsCarTurnsDrivingModeOnWhenItConnects() throws Exception {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(car).setName("My Car");
        // BluetoothClass has no public constructor, so it is created by reflection from the
        // AUDIO_VIDEO_CAR_AUDIO device value.
        shadowOf(car).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO)));
        // Bonded devices and the enabled state are set before any screen opens, so they are in
        // place whenever the dialog reads the adapter.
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
        tap(dialog(manager).findViewById(R.id.tv_car_bluetooth_permission_btn));
        // The device row may appear after the tap, so the test waits on Taps.await for it instead
        // of checking once.
        assertTrue(Taps.await(() -> Taps.text(dialog(manager), "My Car") != null));
        tap(Taps.text(dialog(manager), "My Car"));
        tap(dialog(manager).findViewById(R.id.tv_car_bluetooth_add));
        // The stored list is awaited until non-empty and then must hold exactly one entry, so
        // adding the same device twice would fail.
        assertTrue(Taps.await(() -> !CarBluetoothDao.INSTANCE.getCarBluetoothList(manager).isEmpty()));
        assertEquals(1, CarBluetoothDao.INSTANCE.getCarBluetoothList(manager).size());
        assertTrue(Settings.INSTANCE.isAutoActiveDrivingModeEnabled());
        // The driving mode's reply shows readable on the page.
        Spanned reply = (Spanned) ((TextView) manager.findViewById(R.id.tv_car_bluetooth_manager_message_value)).getText();
        // Only the first ForegroundColorSpan is checked, and a reply with no such span would throw
        // here. A contrast ratio above 3 against white is required.
        int replyColour = reply.getSpans(0, reply.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        assertTrue(ColorUtils.calculateContrast(replyColour, Color.WHITE) > 3);

        // The connect event reaches the app as the system sends it, with the device as
        // EXTRA_DEVICE. Whatever receiver handles it must match this device against the stored car
        // list.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        assertTrue(Taps.await(Settings.INSTANCE::isTempDrivingModeEnabled));
    }
}
