// Stand-in for the beacon library's range notifier (altbeacon-style name; not served).
package s9;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

import java.util.Collection;

public interface RangeListener {

    /** the beacons of the region seen in the last scan cycle */
    void onBeaconsRanged(Collection<Beacon> beacons, Region region);
}
