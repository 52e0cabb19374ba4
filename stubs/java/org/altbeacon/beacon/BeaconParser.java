// Stand-in for the beacon library's BeaconParser (not served). A layout is a list of terms
// "m:start-end=hex" (bytes that must match), "i:start-end" (an identifier) and "p:start-end" (power,
// not used here), with offsets into the manufacturer-specific data of an advertisement (company id
// first).
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import s9.g_2;

public class BeaconParser {

    private int matchStart;
    private byte[] match = new byte[0];
    private final List<int[]> identifierRanges = new ArrayList<>();

    public BeaconParser setBeaconLayout(String layout) {
        identifierRanges.clear();
        for (String term : layout.split(",")) {
            String[] typeAndRange = term.trim().split(":", 2);
            String[] rangeAndValue = typeAndRange[1].split("=", 2);
            String[] ends = rangeAndValue[0].split("-");
            int[] range = {Integer.parseInt(ends[0]), Integer.parseInt(ends[1])};
            if (typeAndRange[0].equals("m")) {
                matchStart = range[0];
                match = new byte[rangeAndValue[1].length() / 2];
                for (int i = 0; i < match.length; i++) {
                    match[i] = (byte) Integer.parseInt(rangeAndValue[1].substring(2 * i, 2 * i + 2), 16);
                }
            } else if (typeAndRange[0].equals("i")) {
                identifierRanges.add(range);
            }
        }
        return this;
    }

    /**
     * @return the beacon that a scan record carries in this layout, null when none
     */
    public Beacon fromScanData(byte[] scanRecord, int rssi, long time) {
        int index = 0;
        while (index + 1 < scanRecord.length && scanRecord[index] != 0) {
            int length = scanRecord[index] & 0xff;
            if ((scanRecord[index + 1] & 0xff) == 0xff) {
                byte[] data = Arrays.copyOfRange(scanRecord, index + 2, Math.min(scanRecord.length, index + 1 + length));
                Beacon beacon = parse(data, rssi, time);
                if (beacon != null) {
                    return beacon;
                }
            }
            index += length + 1;
        }
        return null;
    }

    private Beacon parse(byte[] data, int rssi, long time) {
        if (data.length < matchStart + match.length
                || !Arrays.equals(match, Arrays.copyOfRange(data, matchStart, matchStart + match.length))) {
            return null;
        }
        List<g_2> identifiers = new ArrayList<>();
        for (int[] range : identifierRanges) {
            if (range[1] >= data.length) {
                return null;
            }
            identifiers.add(new g_2(Arrays.copyOfRange(data, range[0], range[1] + 1)));
        }
        return new Beacon(identifiers, rssi, time);
    }
}
