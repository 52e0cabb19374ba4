/*
 * Holds the UUID allow-list used to accept scanned beacons, together with the times of the last
 * signal seen and the last matching signal. The scan code reads and writes all of these while
 * holding the static LOCK, which every instance shares.
 */
package beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * iBeacon UUID 过滤及信号时间记录
 */
public class BeaconBuffer {
    
    // 读写锁
    public static final Object LOCK = new Object();
    // 匹配的UUID
    public List<String> uuids;
    // 最后一次信号时间
    public long lastSeenTime = 0;
    // 最后一次匹配时间
    public long lastMatchTime = 0;
    
    public BeaconBuffer() {
        this.lastSeenTime = 0;
        this.lastMatchTime = 0;
        uuids = new ArrayList<>();
        uuids.add("FDA50693-A4E2-4FB1-AFCF-C6EB07647825");
        uuids.add("AB8190D5-D11E-4941-ACC4-42F30510B408");
        uuids.add("A99BC9DF-84AE-418C-BF7B-2DD963FE109F");
        uuids.add("FC8C3ED9-59DA-4912-81D3-785A03ADBB53");
    }
    
    /**
     * ==================================== 对外接口 ===================================
     */
    
    // #region
    public void updateUuids(List<String> newUuids, boolean append) {
        // Takes the class-wide LOCK so the list never changes while a scan callback is matching
        // against it. newUuids must not be null; with append false the old entries are replaced
        // rather than kept.
        synchronized (LOCK) {
            if (!append) {
                uuids.clear();
            }
            for (String uuid : newUuids) { // 统一大写，与匹配时一致
                uuids.add(uuid.toUpperCase());
            }
        }
    }
    // #endregion
}
