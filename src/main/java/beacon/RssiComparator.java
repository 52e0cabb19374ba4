/*
 * Orders BeaconBean items by RSSI from strongest to weakest: compare(-70, -50) returns 1, so -50
 * sorts first. Equal values return 0 and keep their order under Collections.sort.
 */
package beacon;

import com.lantetro.api.bean.BeaconBean;

import java.util.Comparator;

/**
 * 设备按信号强度从强到弱排序
 */
public class RssiComparator implements Comparator {
    
    public RssiComparator(BeaconScanThread r) {
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        BeaconBean n1 = (BeaconBean) o1;
        BeaconBean n2 = (BeaconBean) o2;
        if (n1.getRssi() < n2.getRssi()) {
            return 1;
        } else if (n1.getRssi() > n2.getRssi()) {
            return -1;
        }
        return 0;
    }
    
}
