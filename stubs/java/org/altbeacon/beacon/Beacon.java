// Stand-in for the beacon library's Beacon (not served): identifiers, signal strength and the time it
// was last seen.
package org.altbeacon.beacon;

import java.util.List;

import s9.g_2;

public class Beacon {

    private final List<g_2> identifiers;
    private final int rssi;
    private final long lastSeen;

    public Beacon(List<g_2> identifiers, int rssi, long lastSeen) {
        this.identifiers = identifiers;
        this.rssi = rssi;
        this.lastSeen = lastSeen;
    }

    /** the time it was last seen (ms) */
    public long m() {
        return lastSeen;
    }

    /** the identifiers, in layout order */
    public List<g_2> l() {
        return identifiers;
    }

    /** the signal strength */
    public int n() {
        return rssi;
    }
}
