/*
 * Dead reckoning from phone sensors. Accelerometer and magnetometer readings give a heading, and a
 * peak-and-valley test on the accelerometer counts steps. Each step moves the last position one
 * step length along the heading and sends a new fix. Nothing moves until correctPosition has
 * supplied a starting point. The pocket flag freezes the heading, and posture changes are reported
 * to mobileVertical.
 */
package com.ht.location.imp.indoor.inertial;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 惯性导航（PDR）：加速度计数步，加速度计和磁力计定方向，从最近一次校正的位置起每步前进一个步长
 */
public class InertialLocationService implements LocationService, SensorEventListener {
    private static final float STEP_PEAK = 11f;      // 步伐波峰，m/s²
    /**
     * Together with STEP_PEAK this forms a hysteresis band: one step per rise above 11 and fall
     * below 9.5.
     */
    private static final float STEP_VALLEY = 9.5f;   // 回落到此以下才算下一步
    /**
     * 0.3 s in event-timestamp nanoseconds, capping counting at about 3.3 steps per second.
     */
    private static final long MIN_STEP_NANOS = 300_000_000L;

    private Context context;
    private SensorManager sensorManager;
    private LocationListener listener;
    private MercatorPositionBean position;
    /**
     * Metres per step.
     */
    private double stepLength = 0.7;
    private float northDrift;
    /**
     * Any value above 0 freezes the heading at its last value.
     */
    private float pocket;
    private String mark;
    private boolean roadConstraint;
    private InertialDelegate.MobileVertical mobileVertical;
    /**
     * -1 means unknown, so the first accelerometer reading always reports a posture.
     */
    private int vertical = -1;
    /**
     * Raw accelerometer values, motion included; used for both the rotation matrix and step
     * magnitude.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private float heading;
    /**
     * True after a counted peak until the reading falls below STEP_VALLEY.
     */
    private boolean stepping;
    /**
     * Starts at 0; event timestamps are far larger, so the first peak always passes the gap check.
     */
    private long lastStepTime;

    public InertialLocationService(Context context, InertialDelegate inertialDelegate) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        inertialDelegate.setNavigationLocation(this);
    }

    @Override
    public void start() {
        // A missing sensor is skipped. Without a magnetometer the heading never updates, but steps
        // are still counted.
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * 用（蓝牙等）定位结果校正当前位置，方向保持
     */
    public void correctPosition(MercatorPositionBean position) {
        // Copies position, height and floor and uses the current heading as direction. The
        // description is not copied; correctMark supplies it for later steps.
        this.position = new MercatorPositionBean(position.getX(), position.getY(), position.getZ(), position.getGroupId(), heading);
    }

    public MercatorPositionBean getPosition() {
        return position;
    }

    /**
     * 地图北与磁北的夹角，加到方向上
     */
    public void setNorthDriftReal(float real) {
        this.northDrift = real;
    }

    /**
     * 大于 0 表示手机在口袋里：此时方向不再跟随手机
     */
    public void onPocketDetect(float tag) {
        this.pocket = tag;
    }

    /**
     * 位置描述，随之后的位置给出
     */
    public void correctMark(String mark) {
        this.mark = mark;
    }

    public void setMobileVertical(InertialDelegate.MobileVertical mobileVertical) {
        this.mobileVertical = mobileVertical;
    }

    /**
     * 当前时间是否在 startTime 与 endTime（yyyy-MM-dd HH:mm:ss）之间
     */
    public boolean isRightTime(Context context, String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date now = new Date(System.currentTimeMillis());
            // Both ends are inclusive. A string that does not parse as yyyy-MM-dd HH:mm:ss gives
            // false rather than throwing.
            return !now.before(format.parse(startTime)) && !now.after(format.parse(endTime));
        } catch (ParseException e) {
            return false;
        }
    }

    public void setStepLength(double stepLength) {
        this.stepLength = stepLength;
    }

    /**
     * 路网约束：路网数据（InertialDelegate.addRodateNet）尚未提供，只记录开关
     */
    public void openRoadConstraint(boolean isOpen) {
        this.roadConstraint = isOpen;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only two sensor types are registered, so anything that is not the magnetometer is the
        // accelerometer.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Copied because the framework may reuse the event's values array.
            geomagnetic = event.values.clone();
            updateHeading();
            return;
        }
        gravity = event.values.clone();
        updateHeading();
        // Gravity mostly along the long (y) axis means the phone is upright (1); otherwise it is
        // treated as flat (0).
        int nowVertical = Math.abs(gravity[1]) > Math.abs(gravity[2]) ? 1 : 0;
        // Reported only on change. A listener set later is not told the current posture until it
        // changes.
        if (nowVertical != vertical && mobileVertical != null) {
            mobileVertical.deviceVertical(nowVertical);
        }
        // Updated even with no listener, so a change that happens while none is set is not
        // reported later.
        vertical = nowVertical;
        double acceleration = Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);
        // At rest the magnitude is about 9.8. Take 9.8, 11.4, 10.5, 9.2 with the last step over
        // 0.3 s ago: 11.4 counts a step, 10.5 is ignored, and 9.2 re-arms detection.
        if (!stepping && acceleration > STEP_PEAK && event.timestamp - lastStepTime >= MIN_STEP_NANOS) {
            stepping = true;
            lastStepTime = event.timestamp;
            step();
        } else if (stepping && acceleration < STEP_VALLEY) {
            stepping = false;
        }
    }

    private void updateHeading() {
        float[] rotation = new float[9];
        // No update while in a pocket, before both sensors have reported, or when
        // getRotationMatrix fails, such as in free fall.
        if (pocket > 0 || gravity == null || geomagnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // Azimuth runs from -180 to 180 degrees. Adding the drift and 360 before the modulo keeps
        // it positive: -90 with drift 10 gives 280.
        heading = ((float) Math.toDegrees(orientation[0]) + northDrift + 360) % 360;
    }

    private void step() {
        if (position == null) {
            return;
        }
        double radians = Math.toRadians(heading);
        // 0° moves along +y and 90° along +x. At 90° with a 0.7 m step, x grows by 0.7 and y stays
        // the same. A new object each step leaves earlier fixes unchanged.
        position = new MercatorPositionBean(position.getX() + stepLength * Math.sin(radians), position.getY() + stepLength * Math.cos(radians),
                position.getZ(), position.getGroupId(), heading);
        position.setPositionDescribe(mark);
        if (listener != null) {
            listener.onLocationChanged(new LocationBean(position));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
