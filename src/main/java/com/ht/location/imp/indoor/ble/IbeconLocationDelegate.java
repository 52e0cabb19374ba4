/*
 * Passes position and RSSI-limit settings to a BleLocationService, and defines the beacon listener
 * callback and the beacon data holder. setIbeconLocation must be called before setNowPosition or
 * setRssilimits, because both dereference the service.
 */
package com.ht.location.imp.indoor.ble;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;

import java.util.List;

public class IbeconLocationDelegate {

    /**
     * Null until setIbeconLocation is called.
     */
    private BleLocationService location;

    public void setIbeconLocation(BleLocationService location) {
        this.location = location;
    }

    public void setNowPosition(LocationBean nowPosition) {
        location.setNowPosition(nowPosition);
    }


    public void setRssilimits(int dwlevel) {
        location.setRssilimits(dwlevel);
    }


    /**
     * Extends the general location listener with a callback that delivers the current beacon list,
     * two floor counts and the time of the last update.
     */
    public interface BeaconListener extends LocationService.LocationListener {
        void onBeaconsUpdate(List<IbeconBeacon> ibeconBeason, int currentSameFloor, int currentFloorNum, long lastUpdateTime);
    }


    /**
     * Holds one beacon's position, group and signal figures. The constructor fills every field
     * except key, descMark and positionType; those are set later through setters and otherwise
     * stay null or 0.
     */
    public static class IbeconBeacon {

        /**
         * Arguments xPos, yPos and zPos are stored in posX, posY and posZ.
         */
        public IbeconBeacon(double xPos, double yPos, double zPos, float direction, int groupId, int instantRssi, int scanNum, int avgRssi, long lastUpdateTime, float updateFrequency) {
            this.posX = xPos;
            this.posY = yPos;
            this.posZ = zPos;
            this.groupId = groupId;
            this.direction = direction;
            this.instantRssi = instantRssi;
            this.scanNum = scanNum;
            this.avgRssi = avgRssi;
            this.lastUpdateTime = lastUpdateTime;
            this.updateFrequency = updateFrequency;
        }

        //所有属性
        private String key;     //唯一标识
        private double posX;       //定位坐标
        private double posY;       //定位坐标
        private double posZ;
        private String descMark;   //位置描述
        private float direction;   //角度
        private int groupId;       //组
        private long lastUpdateTime = 0;      //最后更新时间
        private int instantRssi;
        private int scanNum;
        private int avgRssi;  //平均信号
        private int positionType;
        private float updateFrequency;//信号频率

        public int getAvgRssi() {
            return avgRssi;
        }

        public void setPositionType(int type) {
            this.positionType = type;
        }

        public void setDescMark(String desc) {
            descMark = desc;
        }

        public String getDescMark() {
            return descMark;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getPositionType() {
            return positionType;
        }

        public double getPosX() {
            return posX;
        }

        public double getPosY() {
            return posY;
        }

        @Override
        public String toString() {
            // Labels the coordinates x, y and z rather than by their field names; unset strings
            // print as null.
            return "IbeconBecon{" +
                    "key='" + key + '\'' +
                    ", x=" + posX +
                    ", y=" + posY +
                    ", z=" + posZ +
                    ", descMark='" + descMark + '\'' +
                    ", direction=" + direction +
                    ", groupId=" + groupId +
                    ", lastUpdateTime=" + lastUpdateTime +
                    ", instantRssi=" + instantRssi +
                    ", scanNum=" + scanNum +
                    ", avgRssi=" + avgRssi +
                    ", positionType=" + positionType +
                    ", updateFrequency=" + updateFrequency +
                    '}';
        }
    }

}
