/*
 * Carries positioning tuning values. HbLocParasBean extends HbBaseBean and holds one LocParams.
 * Its fields store default thresholds for switching between GPS and beacon positioning, changing
 * floors, grading beacon signal strength, trusting beacon counts and adjusting step lengths.
 * LocParams has only plain getters and setters with no checks, so a value set from outside
 * replaces its default as is. Nothing keeps related thresholds in order.
 */
package com.evtevio.necc.data;

public class HbLocParasBean extends HbBaseBean {

    /**
     * Starts null; getData returns null until setData supplies a LocParams, and the defaults below
     * exist only once such an object is created.
     */
    private LocParams data;

    public LocParams getData() {
        return data;
    }

    public void setData(LocParams data) {
        this.data = data;
    }


    /**
     * Static, so it can be built without an outer HbLocParasBean. Every field has an initializer,
     * so a plain new LocParams() is fully populated.
     */
    public static class LocParams {
        /**
         * Signal strengths here are negative integers where a less negative number is stronger;
         * -90 is the lowest of all the default RSSI thresholds in this class.
         */
        private int rssiBeaconLowest = -90;
        /**
         * No unit is given for accuracyGps; both it and numberBeaconToGps (10) are whole numbers.
         */
        private int accuracyGps = 29;
        private int numberBeaconToGps = 10;
        /**
         * -82 lies between rssiBeaconLowest (-90) and rssiThresholdBeaconToGps (-73), so the three
         * defaults order as -90 < -82 < -73.
         */
        private int rssiBeaconArround = -82;
        // GPS转蓝牙时所需时间 毫秒
        private int timeThresholdGpsToBeacon = 10000;
        // 蓝牙转GPS时所需时间 毫秒
        private int timeThresholdBeaconToGps = 6000;
        // 蓝牙转GPS信号平均值 dbi
        private int rssiThresholdBeaconToGps = -73;
        //楼层变化时最弱信号值, 高于此值无法变化
        private int rssiChangeFloor = -85;
        //秒，楼层变化后，间隔时间内禁止再次变化,移动过程中蓝牙信号波动，最小间隔 单位:秒
        private int timeThresholdChangeFloor = 5;
        //蓝牙定位时最低可信的信号值 rssiBeacon2  dbi
        private int rssiBeaconLocate = -72;
        //信号最佳 dbi
        private int rssiBeaconLocate1 = -65;
        //信号好 dbi
        private int rssiBeaconLocate2 = -75;
        //信号差 dbi
        private int rssiBeaconLocate3 = -85;
        //蓝牙首次定位时信号强度第一级  dbi
        private int rssiBeaconLocateFirst1 = -64;
        //蓝牙首次定位时信号强度第二级  dbi
        private int rssiBeaconLocateFirst2 = -72;
        //蓝牙首次定位时信号强度第三级  dbi
        private int rssiBeaconLocateFirst3 = -80;
        //蓝牙首次定位时信号强度间隔  dbi
        private int rssiThresholdBeaconLocateFirst = 8;
        //蓝牙信号数目多余此值, 信任蓝牙定位, rssiBeacon2
        private double ratioTrustBeacon = 0.6667;
        /**
         * An int, unlike the double ratioTrustBeacon above it; the two are stored independently,
         * and nothing ties one to the other.
         */
        private int ratioTrustBeaconMin = 10;
        //蓝牙定位时,蓝牙点数目与所有点的比例超过此值，则认为可信
        private double ratioBeaconLocate = 1.0;
        //蓝牙定位时,蓝牙信号稳定,即平均值与最大值的差别小于此值，则认为可信
        private int disThresholdBeaconLocate = 17;
        //蓝牙定位时,蓝牙信号稳定所需信号强度 dbi
        private int rssiThresholdBeaconLocate = 8;
        //蓝牙定位时,蓝牙信号平均值超过此值时,长度调整至一大值
        private double lengthBeaconCorrect1 = 0.7;
        /**
         * The three length defaults fall 0.7, 0.5, 0.3 while the same-numbered rssiBeaconCorrect
         * values fall -68, -75, -85, so a stronger threshold sits beside a larger length.
         */
        private double lengthBeaconCorrect2 = 0.5;
        //蓝牙定位时,蓝牙信号平均值超过此值时,长度调整至一小值
        private double lengthBeaconCorrect3 = 0.3;
        //蓝牙定位时,蓝牙信号平均值超过此值时,长度调整至一小值
        private int rssiBeaconCorrect1 = -68;
        /**
         * -75 also equals rssiBeaconLocate2, but the fields are separate, so changing one leaves
         * the other at its default.
         */
        private int rssiBeaconCorrect2 = -75;
        /**
         * -85 matches rssiBeaconLocate3 and rssiChangeFloor as well; each is stored and set on its
         * own.
         */
        private int rssiBeaconCorrect3 = -85;
        //检测蓝牙信号无变化的时间段
        private int timeThresholdBeaconPdr = 2000;
        //检测人员行走的步长，按照pdr校正时使用
        private double lengthPdr = 0.78;
        //蓝牙稳定时的阈值变大,单位:dbi
        private double disThresholdBeaconEnhance = 2.5;
        //蓝牙稳定时评定的个数范围
        private double numberBeaconEnhance = 5;
        //计算有效蓝牙信号的灌水法个数
        private double numberBeaconlocate = 10;
        //蓝牙信号最大值稳定上升,步长调整至一较大值,此参数为信号阈值
        private double lengthBeaconCorrectEnhance1 = 2.5;  //信号最好的情况
        /**
         * Enhance1 and Enhance2 both default to 2.5, so the two strongest bands give the same
         * length until one is set differently. All three enhance defaults exceed every
         * lengthBeaconCorrect default (0.7 at most).
         */
        private double lengthBeaconCorrectEnhance2 = 2.5;
        private double lengthBeaconCorrectEnhance3 = 1.5;     //信号最差的情况

        /**
         * Getters return the stored value unchanged and none converts units, so millisecond and
         * second thresholds come back in their own units.
         */
        public int getAccuracyGps() {
            return accuracyGps;
        }

        public double getDisThresholdBeaconEnhance() {
            return disThresholdBeaconEnhance;
        }

        public int getDisThresholdBeaconLocate() {
            return disThresholdBeaconLocate;
        }

        public double getLengthBeaconCorrect1() {
            return lengthBeaconCorrect1;
        }

        public double getLengthBeaconCorrect2() {
            return lengthBeaconCorrect2;
        }

        public double getLengthBeaconCorrect3() {
            return lengthBeaconCorrect3;
        }

        public double getLengthBeaconCorrectEnhance1() {
            return lengthBeaconCorrectEnhance1;
        }

        public double getLengthBeaconCorrectEnhance2() {
            return lengthBeaconCorrectEnhance2;
        }

        public double getLengthBeaconCorrectEnhance3() {
            return lengthBeaconCorrectEnhance3;
        }

        public double getLengthPdr() {
            return lengthPdr;
        }

        /**
         * numberBeaconEnhance and numberBeaconlocate are doubles holding whole defaults (5 and
         * 10), while numberBeaconToGps is an int 10. Callers needing an int count from the doubles
         * must cast, which truncates any fraction set through the setter.
         */
        public double getNumberBeaconEnhance() {
            return numberBeaconEnhance;
        }

        public int getNumberBeaconToGps() {
            return numberBeaconToGps;
        }

        public double getNumberBeaconlocate() {
            return numberBeaconlocate;
        }

        public double getRatioBeaconLocate() {
            return ratioBeaconLocate;
        }

        public double getRatioTrustBeacon() {
            return ratioTrustBeacon;
        }

        public int getRatioTrustBeaconMin() {
            return ratioTrustBeaconMin;
        }

        public int getRssiBeaconArround() {
            return rssiBeaconArround;
        }

        public int getRssiBeaconCorrect1() {
            return rssiBeaconCorrect1;
        }

        public int getRssiBeaconCorrect2() {
            return rssiBeaconCorrect2;
        }

        public int getRssiBeaconCorrect3() {
            return rssiBeaconCorrect3;
        }

        public int getRssiBeaconLocate() {
            return rssiBeaconLocate;
        }

        /**
         * The three locate bands default to -65, -75 and -85, ten apart, ordered strongest to
         * weakest.
         */
        public int getRssiBeaconLocate1() {
            return rssiBeaconLocate1;
        }

        public int getRssiBeaconLocate2() {
            return rssiBeaconLocate2;
        }

        public int getRssiBeaconLocate3() {
            return rssiBeaconLocate3;
        }

        /**
         * First-fix bands default to -64, -72 and -80; the middle one equals rssiBeaconLocate
         * (-72).
         */
        public int getRssiBeaconLocateFirst1() {
            return rssiBeaconLocateFirst1;
        }

        public int getRssiBeaconLocateFirst2() {
            return rssiBeaconLocateFirst2;
        }

        public int getRssiBeaconLocateFirst3() {
            return rssiBeaconLocateFirst3;
        }

        public int getRssiBeaconLowest() {
            return rssiBeaconLowest;
        }

        public int getRssiChangeFloor() {
            return rssiChangeFloor;
        }

        public int getRssiThresholdBeaconLocate() {
            return rssiThresholdBeaconLocate;
        }

        /**
         * Defaults to 8, exactly the step between the first-fix bands: -64 - 8 = -72 and -72 - 8 =
         * -80.
         */
        public int getRssiThresholdBeaconLocateFirst() {
            return rssiThresholdBeaconLocateFirst;
        }

        public int getRssiThresholdBeaconToGps() {
            return rssiThresholdBeaconToGps;
        }

        /**
         * In milliseconds, like the GPS and beacon switch times: 2000 ms is one third of the
         * default 6000 ms.
         */
        public int getTimeThresholdBeaconPdr() {
            return timeThresholdBeaconPdr;
        }

        /**
         * 6000 ms against the 10000 ms of the opposite switch, so by default the switch from
         * beacon to GPS needs 4 s less than the switch from GPS to beacon.
         */
        public int getTimeThresholdBeaconToGps() {
            return timeThresholdBeaconToGps;
        }

        /**
         * Unlike the millisecond thresholds, this one is in seconds. The default 5 equals 5000 ms,
         * so comparing it with millisecond timestamps needs a factor of 1000.
         */
        public int getTimeThresholdChangeFloor() {
            return timeThresholdChangeFloor;
        }

        public int getTimeThresholdGpsToBeacon() {
            return timeThresholdGpsToBeacon;
        }

        /**
         * Setters assign without checks; for example, setRssiBeaconLocateFirst1(-90) would leave
         * the first band below the third (-80), and nothing here rejects it.
         */
        public void setAccuracyGps(int accuracyGps) {
            this.accuracyGps = accuracyGps;
        }

        public void setDisThresholdBeaconEnhance(double disThresholdBeaconEnhance) {
            this.disThresholdBeaconEnhance = disThresholdBeaconEnhance;
        }

        public void setDisThresholdBeaconLocate(int disThresholdBeaconLocate) {
            this.disThresholdBeaconLocate = disThresholdBeaconLocate;
        }

        public void setLengthBeaconCorrect1(double lengthBeaconCorrect1) {
            this.lengthBeaconCorrect1 = lengthBeaconCorrect1;
        }

        public void setLengthBeaconCorrect2(double lengthBeaconCorrect2) {
            this.lengthBeaconCorrect2 = lengthBeaconCorrect2;
        }

        public void setLengthBeaconCorrect3(double lengthBeaconCorrect3) {
            this.lengthBeaconCorrect3 = lengthBeaconCorrect3;
        }

        public void setLengthBeaconCorrectEnhance1(double lengthBeaconCorrectEnhance1) {
            this.lengthBeaconCorrectEnhance1 = lengthBeaconCorrectEnhance1;
        }

        public void setLengthBeaconCorrectEnhance2(double lengthBeaconCorrectEnhance2) {
            this.lengthBeaconCorrectEnhance2 = lengthBeaconCorrectEnhance2;
        }

        public void setLengthBeaconCorrectEnhance3(double lengthBeaconCorrectEnhance3) {
            this.lengthBeaconCorrectEnhance3 = lengthBeaconCorrectEnhance3;
        }

        public void setLengthPdr(double lengthPdr) {
            this.lengthPdr = lengthPdr;
        }

        public void setNumberBeaconEnhance(double numberBeaconEnhance) {
            this.numberBeaconEnhance = numberBeaconEnhance;
        }

        public void setNumberBeaconToGps(int numberBeaconToGps) {
            this.numberBeaconToGps = numberBeaconToGps;
        }

        /**
         * Takes a double, so a fractional count such as 7.5 is stored as given.
         */
        public void setNumberBeaconlocate(double numberBeaconlocate) {
            this.numberBeaconlocate = numberBeaconlocate;
        }

        public void setRatioBeaconLocate(double ratioBeaconLocate) {
            this.ratioBeaconLocate = ratioBeaconLocate;
        }

        public void setRatioTrustBeacon(double ratioTrustBeacon) {
            this.ratioTrustBeacon = ratioTrustBeacon;
        }

        /**
         * Takes an int while setRatioTrustBeacon takes a double, so a value such as 0.5 needs a
         * cast here and truncates to 0.
         */
        public void setRatioTrustBeaconMin(int ratioTrustBeaconMin) {
            this.ratioTrustBeaconMin = ratioTrustBeaconMin;
        }

        public void setRssiBeaconArround(int rssiBeaconArround) {
            this.rssiBeaconArround = rssiBeaconArround;
        }

        public void setRssiBeaconCorrect1(int rssiBeaconCorrect1) {
            this.rssiBeaconCorrect1 = rssiBeaconCorrect1;
        }

        public void setRssiBeaconCorrect2(int rssiBeaconCorrect2) {
            this.rssiBeaconCorrect2 = rssiBeaconCorrect2;
        }

        public void setRssiBeaconCorrect3(int rssiBeaconCorrect3) {
            this.rssiBeaconCorrect3 = rssiBeaconCorrect3;
        }

        public void setRssiBeaconLocate(int rssiBeaconLocate) {
            this.rssiBeaconLocate = rssiBeaconLocate;
        }

        public void setRssiBeaconLocate1(int rssiBeaconLocate1) {
            this.rssiBeaconLocate1 = rssiBeaconLocate1;
        }

        public void setRssiBeaconLocate2(int rssiBeaconLocate2) {
            this.rssiBeaconLocate2 = rssiBeaconLocate2;
        }

        public void setRssiBeaconLocate3(int rssiBeaconLocate3) {
            this.rssiBeaconLocate3 = rssiBeaconLocate3;
        }

        public void setRssiBeaconLocateFirst1(int rssiBeaconLocateFirst1) {
            this.rssiBeaconLocateFirst1 = rssiBeaconLocateFirst1;
        }

        public void setRssiBeaconLocateFirst2(int rssiBeaconLocateFirst2) {
            this.rssiBeaconLocateFirst2 = rssiBeaconLocateFirst2;
        }

        public void setRssiBeaconLocateFirst3(int rssiBeaconLocateFirst3) {
            this.rssiBeaconLocateFirst3 = rssiBeaconLocateFirst3;
        }

        public void setRssiBeaconLowest(int rssiBeaconLowest) {
            this.rssiBeaconLowest = rssiBeaconLowest;
        }

        public void setRssiChangeFloor(int rssiChangeFloor) {
            this.rssiChangeFloor = rssiChangeFloor;
        }

        public void setRssiThresholdBeaconLocate(int rssiThresholdBeaconLocate) {
            this.rssiThresholdBeaconLocate = rssiThresholdBeaconLocate;
        }

        public void setRssiThresholdBeaconLocateFirst(int rssiThresholdBeaconLocateFirst) {
            this.rssiThresholdBeaconLocateFirst = rssiThresholdBeaconLocateFirst;
        }

        public void setRssiThresholdBeaconToGps(int rssiThresholdBeaconToGps) {
            this.rssiThresholdBeaconToGps = rssiThresholdBeaconToGps;
        }

        public void setTimeThresholdBeaconPdr(int timeThresholdBeaconPdr) {
            this.timeThresholdBeaconPdr = timeThresholdBeaconPdr;
        }

        public void setTimeThresholdBeaconToGps(int timeThresholdBeaconToGps) {
            this.timeThresholdBeaconToGps = timeThresholdBeaconToGps;
        }

        public void setTimeThresholdChangeFloor(int timeThresholdChangeFloor) {
            this.timeThresholdChangeFloor = timeThresholdChangeFloor;
        }

        public void setTimeThresholdGpsToBeacon(int timeThresholdGpsToBeacon) {
            this.timeThresholdGpsToBeacon = timeThresholdGpsToBeacon;
        }
    }
}
