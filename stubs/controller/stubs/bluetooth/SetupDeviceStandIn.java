/*
 * Stand-in for the Bluetooth LE set-up peer of a new controller (a device), not the real one.
 * It plays the peripheral inside Robolectric through its Bluetooth shadows: a scan result that
 * advertises the set-up service, a GATT connection that the app's connectGatt gets at once, and
 * the service with the three characteristics the app reads and writes (uuids as in
 * DiyActivityViewModel.ServicesUUIDs):
 *   networks  read: one line per Wi-Fi network it sees, "bssid|;|ssid|;|strength|;|alg;alg";
 *   status    write: {"bssid":..,"password":..} joins that network: "connected" when the password
 *             matches, else "disconnected"; read: that state ("idle" before any write);
 *   ip        read: the controller's local address once connected, else "".
 * Lives here because stubs/controller is the folder the build adds to the test sources.
 * Use from a Robolectric test: SetupDeviceStandIn d = SetupDeviceStandIn.advertise("127.0.0.1:20547");
 *   d.addNetwork("aa:bb", "HomeNet", -40, "WPA2", "secret"); ... d.written()
 */
package stubs.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class SetupDeviceStandIn {
    public static final UUID SERVICE = UUID.fromString("12342233-0000-1000-8000-00805f9b34fb");
    public static final UUID STATUS = UUID.fromString("12343344-0000-1000-8000-00805f9b34fb");
    public static final UUID NETWORKS = UUID.fromString("12344455-0000-1000-8000-00805f9b34fb");
    public static final UUID IP = UUID.fromString("12346677-0000-1000-8000-00805f9b34fb");

    private final String localIp;
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final List<String> networkLines = new ArrayList<>();
    private final List<String> written = new CopyOnWriteArrayList<>();

    private SetupDeviceStandIn(String localIp) {
        this.localIp = localIp;
    }

    /** Puts the device in range: the next BLE scan finds it; it reports localIp once on Wi-Fi. */
    public static SetupDeviceStandIn advertise(String localIp) throws Exception {
        SetupDeviceStandIn d = new SetupDeviceStandIn(localIp);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(d::accept);
        ByteBuffer adv = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        adv.put((byte) 2).put((byte) 0x01).put((byte) 0x06);            // flags
        adv.put((byte) 17).put((byte) 0x07)                            // complete list of 128-bit uuids
                .putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) adv.array());
        ScanResult result = new ScanResult(device, record, -50, System.nanoTime());
        ((ShadowBluetoothLeScanner) Shadow.extract(adapter.getBluetoothLeScanner())).addScanResult(result);
        return d;
    }

    public void addNetwork(String bssid, String ssid, int strength, String algs, String password) {
        networkLines.add(bssid + "|;|" + ssid + "|;|" + strength + "|;|" + algs);
        passwords.put(bssid, password);
    }

    /** Every value the app wrote, in order. */
    public List<String> written() {
        return new ArrayList<>(written);
    }

    /** The app connected: offer the service and answer its reads and writes as the device. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic status = characteristic(service, STATUS, "idle");
        characteristic(service, NETWORKS, String.join("\n", networkLines));
        BluetoothGattCharacteristic ip = characteristic(service, IP, "");
        shadow.addDiscoverableService(service);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int st, int newState) {
                app.onConnectionStateChange(g, st, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int st) {
                app.onServicesDiscovered(g, st);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int st) {
                app.onCharacteristicRead(g, c, st);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int st) {
                String value = c.getStringValue(0);
                written.add(value);
                app.onCharacteristicWrite(g, c, st);
                if (c.getUuid().equals(STATUS)) {
                    JSONObject req;
                    try {
                        req = new JSONObject(value);
                    } catch (org.json.JSONException e) {
                        req = new JSONObject();
                    }
                    String expected = passwords.get(req.optString("bssid"));
                    boolean joined = expected != null && (expected.isEmpty() || expected.equals(req.optString("password")));
                    status.setValue(joined ? "connected" : "disconnected");
                    ip.setValue(joined ? localIp : "");
                }
            }
        });
        gatt.connect();
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, String value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }
}
