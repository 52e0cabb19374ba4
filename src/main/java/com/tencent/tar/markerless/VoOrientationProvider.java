/*
 * Fuses gyroscope and rotation-vector events into an orientation that is published, as a
 * quaternion and a rotation matrix, to the inherited fields under the inherited synchronization
 * token. Rotation-vector events refresh a reference quaternion and angleFromGravity, and the first
 * one seeds the gyroscope estimate; gyroscope events are ignored until then. Each later gyroscope
 * event integrates the angular rate over the time since the previous event. It then checks the
 * estimate against the reference: when they agree, the estimate is nudged toward the reference;
 * otherwise it is published uncorrected. Sustained strong disagreement resets the estimate to the
 * reference.
 */
package com.tencent.tar.markerless;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.utils.OrientationProvider;

public class VoOrientationProvider extends OrientationProvider {

  public static final String TAG = VoOrientationProvider.class.getSimpleName();

  /**
   * Converts event timestamps in nanoseconds to seconds: a gap of 20,000,000 ns gives a dT of 0.02
   * s.
   */
  private static final float NS2S = 1.0f / 1000000000.0f;
  private static final float GRAVITY = 9.805f;

  private long timestamp;
  private final Quaternion deltaQuaternion = new Quaternion();
  /**
   * Both quaternions hold the rotation with w negated, (x, y, z, -w);
   * setOrientationQuaternionAndMatrix flips w back before building the matrix.
   */
  private Quaternion quaternionGyroscope = new Quaternion();
  private Quaternion quaternionRotationVector = new Quaternion();

  private double gyroscopeRotationVelocity = 0;
  private boolean positionInitialised = false;

  /**
   * These thresholds apply to the absolute dot product of the gyroscope estimate and the rotation
   * vector. Below 0.85 the estimate is published uncorrected, and below 0.65 the event also counts
   * toward panicCounter. A count above 60 forces a reset.
   */
  private static final float outlierThreshold = 0.85f;
  private static final float outlierPanicThreshold = 0.65f;
  private static final int panicThreshold = 60;
  private int panicCounter;
  private final float[] temporaryQuaternion = new float[4];
  private final Quaternion correctedQuaternion = new Quaternion();
  private final Quaternion interpolatedQuaternion = new Quaternion();

  /**
   * Slerp fraction applied on each agreeing gyroscope event, so drift toward the rotation vector
   * is removed gradually rather than in one jump.
   */
  private static final float directInterpolationWeight = 0.005f;
  private static final double EPSILON = 0.1f;
  private boolean gyroscopeSteady = false;

  private float[] gVec = new float[3];
  private Object gravityLock = new Object();

  public VoOrientationProvider(SensorManager sensorManager) {
    super(sensorManager);
    sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
    sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
  }

  public boolean isReady() {
    return positionInitialised;
  }

  /**
   * After this, the next rotation-vector event reseeds the estimate, and the first gyroscope event
   * after that only records its timestamp; gyroscopeSteady and panicCounter keep their values.
   */
  public void reset() {
    positionInitialised = false;
    timestamp = 0;
    this.angleFromGravity = 0;
  }

  /**
   * The copy is taken under gravityLock, so a caller gets a consistent snapshot and cannot modify
   * gVec.
   */
  public float[] gravity() {
    float[] gcpy = new float[gVec.length];
    synchronized (gravityLock) {
      System.arraycopy(gVec, 0, gcpy, 0, gVec.length);
    }
    return gcpy;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
      SensorManager.getQuaternionFromVector(temporaryQuaternion, event.values);
      quaternionRotationVector.setValues(temporaryQuaternion[1], temporaryQuaternion[2], temporaryQuaternion[3], -temporaryQuaternion[0]);

      // World up (0, 0, 1) is mapped through the reference rotation, and the angle between the two
      // vectors, in degrees, becomes angleFromGravity; an identity rotation gives 0.
      Vector4f perpendicularToFloorWorldCoords = new Vector4f(0, 0, 1, 0);
      Vector4f perpendicularToFloorDeviceCoords = MatUtils.mul(quaternionRotationVector.getMatrix4x4(),
          perpendicularToFloorWorldCoords);

      this.angleFromGravity = MatUtils.angleDeg(perpendicularToFloorWorldCoords, perpendicularToFloorDeviceCoords);

      if (!positionInitialised) {
        // Seeding from the absolute rotation vector gives integration a starting orientation.
        quaternionGyroscope.set(quaternionRotationVector);
        positionInitialised = true;
      }
    } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
      if (!positionInitialised) return;
      // A zero timestamp means no previous gyroscope event since construction or reset, so this
      // event only stores its timestamp.
      if (timestamp != 0) {
        final float dT = (event.timestamp - timestamp) * NS2S;
        float xAxisRotation = event.values[0];
        float yAxisRotation = event.values[1];
        float zAxisRotation = event.values[2];

        gyroscopeRotationVelocity = (xAxisRotation * xAxisRotation
            + yAxisRotation * yAxisRotation
            + zAxisRotation * zAxisRotation);
        gyroscopeRotationVelocity = Math.sqrt(gyroscopeRotationVelocity);

        // Integration waits until angular speed first drops to 1 rad/s or less. The early return
        // still records the timestamp, and this check never re-arms.
        if (!gyroscopeSteady) {
          if (gyroscopeRotationVelocity > 1) {
            Log.d(TAG, String.format("TYPE_GYROSCOPE: gyroscope(%f %f %f -> %f) not steady",
                xAxisRotation, yAxisRotation, zAxisRotation,
                gyroscopeRotationVelocity));
            timestamp = event.timestamp;
            return;
          }
          gyroscopeSteady = true;
        }

        // At a speed of 0.1 rad/s or less the components are left as raw rates. The half-angle is
        // then tiny, so sin keeps the vector part of the delta small.
        if (gyroscopeRotationVelocity > EPSILON) {
          xAxisRotation /= gyroscopeRotationVelocity;
          yAxisRotation /= gyroscopeRotationVelocity;
          zAxisRotation /= gyroscopeRotationVelocity;

        }

        // Half of the angle turned during dT: at 0.5 rad/s over 0.02 s, thetaOverTwo is 0.005 rad.
        // w is negated to match the stored convention.
        final double thetaOverTwo = gyroscopeRotationVelocity * dT / 2.0f;
        final double sinThetaOverTwo = Math.sin(thetaOverTwo);
        final double cosThetaOverTwo = Math.cos(thetaOverTwo);

        deltaQuaternion.setX((float) (sinThetaOverTwo * xAxisRotation));
        deltaQuaternion.setY((float) (sinThetaOverTwo * yAxisRotation));
        deltaQuaternion.setZ((float) (sinThetaOverTwo * zAxisRotation));
        deltaQuaternion.setW(-(float) (cosThetaOverTwo));

        // The delta rotation is applied to the current estimate, and the product is written back
        // into quaternionGyroscope.
        deltaQuaternion.multiplyByQuat(quaternionGyroscope, quaternionGyroscope);
        float dotProd = quaternionGyroscope.dotProduct(quaternionRotationVector);

        // The counter is cleared only in the agreeing branch. An event with an absolute dot
        // product between 0.65 and 0.85 neither adds to the counter nor clears it.
        if (Math.abs(dotProd) < outlierThreshold) {
          if (Math.abs(dotProd) < outlierPanicThreshold)
            panicCounter++;
          setOrientationQuaternionAndMatrix(quaternionGyroscope);
        } else {
          quaternionGyroscope.slerp(quaternionRotationVector, interpolatedQuaternion, directInterpolationWeight);
          setOrientationQuaternionAndMatrix(interpolatedQuaternion);
          quaternionGyroscope.copyVec4(interpolatedQuaternion);
          panicCounter = 0;
        }

        if (panicCounter > panicThreshold) {
          Log.d("Rotation Vector", "Panic counter is bigger than threshold; this indicates a Gyroscope failure. Panic reset is imminent.");
          // While the speed stays at or above 3 rad/s, the counter stays above the threshold, so
          // the reset is retried on every following event.
          if (gyroscopeRotationVelocity < 3) {
            Log.d("Rotation Vector", "Performing Panic-reset. Resetting orientation to rotation-vector value.");
            setOrientationQuaternionAndMatrix(quaternionRotationVector);
            quaternionGyroscope.copyVec4(quaternionRotationVector);
            panicCounter = 0;
          } else {
            Log.d("Rotation Vector", String.format("Panic reset delayed due to ongoing motion (user is still shaking the device). Gyroscope Velocity: %.2f > 3", gyroscopeRotationVelocity));
          }
        }
      }
      timestamp = event.timestamp;
    }
  }

  /**
   * currentOrientationQuaternion keeps the negated-w convention, and the matrix is built from a
   * copy with w restored. Both are written under synchronizationToken, so a reader sees a matching
   * pair.
   */
  private void setOrientationQuaternionAndMatrix(Quaternion quaternion) {
    correctedQuaternion.set(quaternion);
    correctedQuaternion.w(-correctedQuaternion.w());

    synchronized (synchronizationToken) {
      currentOrientationQuaternion.copyVec4(quaternion);
      SensorManager.getRotationMatrixFromVector(currentOrientationRotationMatrix.matrix, correctedQuaternion.array());
    }
  }

  /**
   * Maps gravity through the 90° z offset and the z axis through the corrected orientation. It
   * then takes the angle 2·acos(w) of the quaternion between them and accepts differences under 5
   * degrees.
   */
  private boolean checkGravity() {
    float[] ga = gravity();
    Vector4f device_g = new Vector4f(ga[0], ga[1], ga[2], 0);
    device_g = MatUtils.mul(getAxisOffsetQuaternion().getMatrix4x4(), device_g);
    Vector4f camera_g = new Vector4f(0, 0, 1, 0);
    camera_g = MatUtils.mul(getCorrectedOrientationQuaternion().getMatrix4x4(), camera_g);
    double a = Math.acos(MatUtils.fromTwoVectors(device_g, camera_g).w());
    float g_diff = (float) Math.toDegrees(a * 2);
    return g_diff < 5;

  }

  private Quaternion getCorrectedOrientationQuaternion() {
    Quaternion rotationVector = currentOrientationQuaternion;
    Quaternion deviceOrientationCorrectedQuaternion = new Quaternion();
    // Applies the fixed axis offset to the published orientation and returns a new quaternion on
    // each call.
    getAxisOffsetQuaternion().multiplyByQuat(rotationVector, deviceOrientationCorrectedQuaternion);
    return deviceOrientationCorrectedQuaternion;
  }

  private Quaternion getAxisOffsetQuaternion() {

    Quaternion axisOffsetQuaternion = new Quaternion();
    axisOffsetQuaternion.setAxisAngle(new Vector3f(0, 0, 1), 90);
    return axisOffsetQuaternion;
  }
}
