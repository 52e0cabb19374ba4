// Stand-in for the beacon library's Region (not served): the beacons whose first identifiers equal the
// given ones; a null identifier matches any.
package org.altbeacon.beacon;

import java.util.Arrays;
import java.util.List;

import s9.g_2;

public class Region {

    private final String uniqueId;
    private final List<g_2> identifiers;

    public Region(String uniqueId, g_2 id1, g_2 id2, g_2 id3) {
        this.uniqueId = uniqueId;
        this.identifiers = Arrays.asList(id1, id2, id3);
    }

    public boolean matches(Beacon beacon) {
        for (int i = 0; i < identifiers.size(); i++) {
            g_2 identifier = identifiers.get(i);
            if (identifier != null && (i >= beacon.l().size() || !identifier.equals(beacon.l().get(i)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return uniqueId;
    }
}
