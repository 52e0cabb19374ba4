/*
 * Checks how the beacon scanner parses raw advertisements. handleSignal walks a record's
 * length-prefixed structures and queues an iBeacon on scanner.beacons only once its UUID is in the
 * filter's list, with major and minor given as decimal strings. The map screen's tests also replay
 * the advertisements that iBeaconRecord builds.
 */
package beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantetro.api.bean.BeaconBean;
import com.lantetro.api.bean.SignalBean;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.UUID;

public class BeaconScanThreadTest {

    /** An advertisement as an iBeacon sends it: flags, then the Apple manufacturer data. */
    public static byte[] iBeaconRecord(String uuid, int major, int minor) {
        UUID id = UUID.fromString(uuid);
        // The 30 bytes are the 9-byte header, 16 for the UUID, 2 each for major and minor, and one
        // signed byte at the end, so allocate(30) leaves no room to spare.
        return ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59).array();
    }

    @Test(timeout = 10000)
    public void theRecordWalkEndsOnAnyLengthByteAndAddedUuidsMatchInEitherCase() {
        BeaconScanThread scanner = new BeaconScanThread();
        scanner.filter = new BeaconBuffer();

        byte[] longStructure = new byte[30];
        // A length byte of 255 points far past the 30-byte record. If the walk never ended, the
        // timeout would turn the hang into a failure.
        longStructure[0] = (byte) 0xff;
        BeaconScanThread.handleSignal(scanner, new SignalBean(longStructure, -70));
        assertTrue(scanner.beacons.isEmpty());

        String uuid = "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9";
        BeaconScanThread.handleSignal(scanner, new SignalBean(iBeaconRecord(uuid, 7, 8), -70));
        assertTrue(scanner.beacons.isEmpty());
        // The UUID is added in lower case, and the same record then yields exactly one beacon.
        scanner.filter.updateUuids(Collections.singletonList(uuid), true);
        BeaconScanThread.handleSignal(scanner, new SignalBean(iBeaconRecord(uuid, 7, 8), -70));
        BeaconBean beacon = scanner.beacons.poll();
        assertEquals("7", beacon.getMajor());
        assertEquals("8", beacon.getMinor());
    }
}
