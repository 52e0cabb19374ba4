/*
 * Holds what is known about one scanned Bluetooth device: address, name, latest RSSI with a short
 * history, sighting count and times, and beacon fields parsed from its scan record. A scan record
 * given to a constructor or to setScanRecord is checked for the expected layout, its UUID is
 * extracted, and then major, minor and sometimes battery are derived, decoding with EcpDcpData and
 * IbeaconData when the UUID matches one fixed value. setRssi records each later sighting, which
 * drives the averaged RSSI and the update frequency. Equality and hashing use the address alone.
 */
package com.ht.bletooth_scan.data;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;

public class ScannedDevice {
    public static final String UNKNOWN = "Unknown";
    /**
     * battery
     */
    public static final int BATTERY_ENOUGH = 0;
    public static final int BATTERY_EMPTY = 1;
    public static final int BATTERY_UNKNOWN = -1;
    /**
     * With this limit the history keeps at most three readings, because addRssiRecord only drops
     * the oldest once the size exceeds 2 and then appends.
     */
    private int RECORDLEN = 2;
    private BluetoothDevice mDevice;
    private int mRssi;
    private String mDisplayName;
    private String mAddress;
    private int battery = BATTERY_UNKNOWN;
    private long mScanTime = 0;

    // 协议
    private int version = -1;
    private String uuid = "";
    private String major = "";
    private String minor = "";
    /**
     * Counts sightings, starting at 1 for the first one; setRssi adds one per later sighting.
     */
    private int time = 1;
    private String info;
    private String sn;
    private String posInfo;
    /**
     * Last result of getRssiRecordAverage, returned again when the history is empty; it is 0
     * before any average.
     */
    private int value = 0;
    private byte[] scanRecord = null;
    /**
     * Fixed at construction, unlike mScanTime, which setRssi refreshes; getUpdateFrequency
     * measures from here.
     */
    private long createTime;
    private ArrayList<Integer> rssiRecord = new ArrayList<>();

    public ScannedDevice() {
        mScanTime = System.currentTimeMillis();
        createTime = System.currentTimeMillis();

    }

    public ScannedDevice(int rssi, String address) {
        mRssi = rssi;
        mAddress = address;
        addRssiRecord(rssi);
        mScanTime = System.currentTimeMillis();
        createTime = System.currentTimeMillis();
    }


    public ScannedDevice(BluetoothDevice mDevice, int rssi) {
        if (mDevice == null)
            throw new IllegalArgumentException("BluetoothDevice is null");
        this.mDevice = mDevice;
        this.mDisplayName = mDevice.getName();
        if (mDisplayName == null || mDisplayName.length() == 0)
            mDisplayName = UNKNOWN;
        mRssi = rssi;
        mAddress = mDevice.getAddress();
        addRssiRecord(rssi);
        mScanTime = System.currentTimeMillis();
        createTime = System.currentTimeMillis();
    }

    /**
     * setScanRecord runs after the device fields are set, and its parsing fills uuid, major, minor
     * and battery.
     */
    public ScannedDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this(device, rssi);
        setScanRecord(scanRecord);
    }

    public ScannedDevice(BluetoothRssiRecordBean bluetoothBean) {
        this(bluetoothBean.getDevice(), bluetoothBean.getNewRssi(), bluetoothBean.getNewScanRecord());
    }

    public void addRssiRecord(int rssi) {
        if (rssiRecord.size() > RECORDLEN) {
            rssiRecord.remove(0);
        }
        rssiRecord.add(rssi);
    }

    public void clearRssiRecord() {
        rssiRecord.clear();
    }

    /**
     * Equality and hashCode use only mAddress, so it must be set before a device is compared or
     * put in a hash collection; the no-argument constructor leaves it null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (ScannedDevice.class != o.getClass()) {
            return false;
        }
        ScannedDevice bd = (ScannedDevice) o;
        return this.mAddress.equals(bd.mAddress);
    }

    public int getBattery() {
        return battery;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getDisplayAddress() {
        return mAddress;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getInfo() {
        return info;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getPosInfo() {
        return posInfo;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * Returns the live history list, so changes made through it affect the average.
     */
    public ArrayList<Integer> getRssiRecord() {
        return rssiRecord;
    }

    /**
     * Example with two readings: older -60 and newer -70 give -70 * 0.6 + -60 * 0.4 = -66. With
     * three, the integer mean truncates toward zero, so -70, -71 and -73 give -214 / 3 = -71.
     */
    public int getRssiRecordAverage() {

        int size = rssiRecord.size();
        if (rssiRecord != null && size > 0) {
            if (size == 1)
                value = rssiRecord.get(0);
            else if (size == 2) {
                value = (int) (rssiRecord.get(1) * 0.6 + rssiRecord.get(0) * 0.4);
            } else {
                int sum = 0;
                for (int i = 0; i < size; i++) {
                    sum += rssiRecord.get(i);
                }
                value = sum / size;

            }
        }
        return value;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getScanTime() {
        return mScanTime;
    }

    public String getSn() {
        return sn;
    }

    public int getTime() {
        return time;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * Returns sightings per second since creation, or 0 during the first 8000 ms; for example,
     * time 20 after 10000 ms gives 20 / 10000 * 1000 = 2.0.
     */
    public float getUpdateFrequency() {
        long freqTime = System.currentTimeMillis() - createTime;
        if (freqTime < 8000) return 0;
        else {
            float freq = time * 1.0F / freqTime * 1000;
            return freq;
        }
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return mAddress.hashCode();
    }

    public boolean isIbeaconData(byte[] ibeacon) {
        // At least 29 bytes are needed because setMM reads up to index 28.
        return ibeacon != null && ibeacon.length >= 29
                && ibeacon[5] == 0x4c && ibeacon[6] == 0x00;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setDisplayName(String name) {
        this.mDisplayName = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Major comes from bytes 25-26 and minor from bytes 27-28 of the record. The method compares
     * against uuid, so uuid must already hold the value parsed from the same record.
     */
    public void setMM(byte[] ibeacon) {
        byte[] majorByte = new byte[2];
        byte[] minorByte = new byte[2];
        int majorInt;
        int minorInt;
        if (uuid.equals("7B1C1C64077E4D239F497E644A13B5A9")) {
            byte[] sourceMajorByte = new byte[2];
            byte[] sourceMinorByte = new byte[2];
            for (int i = 0; i < 2; i++) {
                sourceMajorByte[i] = ibeacon[25 + i];
                sourceMinorByte[i] = ibeacon[27 + i];
            }
            EcpDcpData.TagBeaconDataDec(sourceMajorByte, sourceMinorByte, majorByte, minorByte);
            // Bit 3 of decoded major byte 0 gives 0 or 1, the values of BATTERY_ENOUGH and
            // BATTERY_EMPTY.
            battery = ((majorByte[0] >> 3) & 0x01);

            // MMtoCS splits the decoded bytes into a 6-bit major and a 21-bit minor.
            int[] mm = IbeaconData.MMtoCS(majorByte, minorByte);
            majorInt = mm[0];
            minorInt = mm[1];

        } else {
            for (int i = 0; i < 2; i++) {
                majorByte[i] = (byte) (ibeacon[25 + i] & 0xff);
                minorByte[i] = (byte) (ibeacon[27 + i] & 0xff);
            }
            // Other UUIDs read both fields as big-endian unsigned 16-bit values; for example,
            // bytes 0x01 0x02 give 258.
            majorInt = ((majorByte[0] & 0xff) << 8) |
                    (majorByte[1] & 0xff);
            minorInt = (minorByte[1] & 0xff) |
                    ((minorByte[0] & 0xff) << 8);

        }
        major = Integer.toString(majorInt);
        minor = Integer.toString(minorInt);

    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setPosInfo(String posInfo) {
        this.posInfo = posInfo;
    }

    public void setRssi(int rssi) {
        this.mRssi = rssi;
        // Wraps to 0 before incrementing, so the count restarts at 1 instead of overflowing.
        if (time == Integer.MAX_VALUE) {
            time = 0;
        }
        time += 1;
        mScanTime = System.currentTimeMillis();
        addRssiRecord(rssi);
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
        if (isIbeaconData(scanRecord)) {
            // uuid is assigned before setMM runs because setMM chooses its decoding from uuid.
            uuid = setUUID(scanRecord);

            setMM(scanRecord);

        }


    }

    public void setScanTime(long scanTime) {
        this.mScanTime = scanTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Only returns, without storing, bytes 9 to 24 as 32 uppercase hex digits; setScanRecord
     * stores the result.
     */
    public String setUUID(byte[] ibeacon) {
        byte[] uuid = new byte[16];
        for (int i = 0; i < 16; i++) {
            uuid[i] = ibeacon[i + 9];
        }
        StringBuilder uuidx = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            uuidx.append(String.format("%02X", uuid[i]));
        }
        return uuidx.toString();
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ScannedDevice{" +
                "RECORDLEN=" + RECORDLEN +
                ", mDevice=" + mDevice +
                ", mRssi=" + mRssi +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", battery=" + battery +
                ", mScanTime=" + mScanTime +
                ", version=" + version +
                ", uuid='" + uuid + '\'' +
                ", major='" + major + '\'' +
                ", minor='" + minor + '\'' +
                ", time=" + time +
                ", info='" + info + '\'' +
                ", sn='" + sn + '\'' +
                ", posInfo='" + posInfo + '\'' +
                ", value=" + value +
                ", scanRecord=" + Arrays.toString(scanRecord) +
                ", createTime=" + createTime +
                ", rssiRecord=" + rssiRecord +
                '}';
    }
}
