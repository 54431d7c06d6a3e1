/*
 * Exposes Android sensors as RxJava Flowables, plus Context checks for whether a sensor type
 * exists. Each observe function picks a sensor type and passes it to observeSensorVectors or
 * observeMappedSensor. These look up the SensorManager and build a Flowable that registers a
 * SensorEventListener on subscription. Each matching event is mapped to a value, and events that
 * map to null are dropped. Cancelling the subscription unregisters the listener, and every stream
 * is throttled using the delay value as a window in microseconds.
 */
package com.vk.superapp.browser.utils.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import java.util.concurrent.TimeUnit

/**
 * Returns true if a gyroscope sensor is available
 */
fun Context.hasGyroscopeSensor(): Boolean = isSensorAvailable(Sensor.TYPE_GYROSCOPE)

/**
 * Returns true if an orientation sensor is available
 */
fun Context.hasOrientationSensor(): Boolean =
    isSensorAvailable(Sensor.TYPE_ACCELEROMETER) && isSensorAvailable(Sensor.TYPE_MAGNETIC_FIELD)

/**
 * Returns true if an accelerometer sensor is available
 */
fun Context.hasAccelerometerSensor(): Boolean = isSensorAvailable(Sensor.TYPE_ACCELEROMETER)

/**
 * Returns true if a gravity sensor is available
 */
fun Context.hasGravitySensor(): Boolean = isSensorAvailable(Sensor.TYPE_GRAVITY)

/**
 * Returns true if a linear accelerometer sensor is available
 */
fun Context.hasLinearAccelerometerSensor(): Boolean = isSensorAvailable(Sensor.TYPE_LINEAR_ACCELERATION)

/**
 * Observe acceleration TYPE_ACCELEROMETER
 */
fun Context.observeAcceleration(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<Vector3D> =
    observeSensorVectors(Sensor.TYPE_ACCELEROMETER, delay, ::Vector3D)

/**
 * Observe angular velocity TYPE_GYROSCOPE
 */
fun Context.observeAngularVelocity(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<Vector3D> =
    observeSensorVectors(Sensor.TYPE_GYROSCOPE, delay, ::Vector3D)

/**
 * Observe geomagnetic field strength TYPE_MAGNETIC_FIELD
 */
fun Context.observeGeomagneticFieldStrength(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<Vector3D> =
    observeSensorVectors(Sensor.TYPE_MAGNETIC_FIELD, delay, ::Vector3D)

/**
 * Observe the force of gravity TYPE_GRAVITY
 */
fun Context.observeGravity(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<Vector3D> =
    observeSensorVectors(Sensor.TYPE_GRAVITY, delay, ::Vector3D)

/**
 * Observe the device orientation
 */
fun Context.observeOrientation(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<Vector3D> {
    // These two buffers are allocated once per call and reused by every emission of the returned
    // Flowable, so all its subscribers write into the same arrays.
    val rotationMatrix = FloatArray(9)
    val orientation = FloatArray(3)

    // Receives the newest accelerometer vector and the newest magnetometer vector, in that order,
    // and turns them into one orientation vector.
    val orientationVectorCombiner =
        BiFunction<Vector3D, Vector3D, Vector3D> { acceleration, geomagnetic ->
            computeOrientation(rotationMatrix, orientation, acceleration, geomagnetic)
        }

    // combineLatest waits until both sensors have emitted at least once. After that it recomputes
    // on each new value from either sensor, so orientation always pairs the latest readings.
    return Flowable.combineLatest(
        observeAcceleration(delay),
        observeGeomagneticFieldStrength(delay),
        orientationVectorCombiner
    ).throttleLatest(delay.toLong(), TimeUnit.MICROSECONDS)
}

/**
 * Observe acceleration TYPE_ACCELEROMETER and sensor timestamp
 */
fun Context.observeTimestampedAcceleration(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<TimestampedValue<Vector3D>> =
    observeMappedSensor(this, Sensor.TYPE_ACCELEROMETER, delay, TimestampedVector3DFactory)

/**
 * Observe acceleration TYPE_LINEAR_ACCELERATION and sensor timestamp
 */
fun Context.observeTimestampedLinearAcceleration(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<TimestampedValue<Vector3D>> =
    observeMappedSensor(this, Sensor.TYPE_LINEAR_ACCELERATION, delay, TimestampedVector3DFactory)

private fun computeOrientation(
    rotationMatrix: FloatArray,
    orientation: FloatArray,
    acceleration: Vector3D,
    geomagnetic: Vector3D
): Vector3D {
    // Fills the 3x3 rotation matrix from the gravity and geomagnetic vectors. Passing null skips
    // the inclination matrix.
    SensorManager.getRotationMatrix(rotationMatrix, null, acceleration.toArray(), geomagnetic.toArray())
    // Writes azimuth, pitch and roll, in radians, into orientation[0..2], and these become x, y
    // and z of the result.
    SensorManager.getOrientation(rotationMatrix, orientation)
    return Vector3D(orientation[0], orientation[1], orientation[2])
}

private fun <D : Any> Context.observeSensorVectors(
    sensorType: Int,
    sensorDelay: Int,
    vectorFactory: (Float, Float, Float) -> D?
): Flowable<D> {

    // Only events with at least three values produce a vector. A null or shorter values array
    // yields null, which the listener then skips instead of emitting.
    val eventMapper: (SensorEvent)->D? = { event ->
        val values = event.values
        if (values != null && values.size >= 3) {
            vectorFactory(values[0], values[1], values[2])
        } else {
            null
        }
    }
    return observeMappedSensor(this, sensorType, sensorDelay, eventMapper)

}

private fun <D : Any> observeMappedSensor(
    context: Context,
    sensorType: Int,
    sensorDelay: Int,
    eventMapper: (SensorEvent)->D?
): Flowable<D> {
    // If the sensor service is absent or is not a SensorManager, the caller gets an empty Flowable
    // that completes without emitting.
    val systemService = context.getSystemService(Context.SENSOR_SERVICE)
    val sensorManager: SensorManager?
    sensorManager = if (systemService is SensorManager) {
        systemService
    } else {
        null
    }
    if (sensorManager == null) {
        return Flowable.empty()
    }

    // With BackpressureStrategy.MISSING the emitter neither buffers nor drops items itself.
    // throttleLatest then emits the first item and after that at most the latest item per
    // sensorDelay-microsecond window.
    return Flowable
        .create<D>(
            { emitter -> registerSensorListener(sensorManager, sensorType, sensorDelay, eventMapper, emitter) },
            BackpressureStrategy.MISSING
        )
        .throttleLatest(sensorDelay.toLong(), TimeUnit.MICROSECONDS)
}

private fun <D : Any> registerSensorListener(
    sensorManager: SensorManager,
    sensorType: Int,
    sensorDelay: Int,
    mapper:  (SensorEvent)->D?,
    emitter: FlowableEmitter<D>
) {
    val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Ignores null events and events from other sensor types, so only readings of the
            // requested type reach the mapper.
            if (event != null && event.sensor?.type == sensorType) {
                mapper.invoke(event)?.let { emitter.onNext(it) }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }

    // Skips registration when the subscriber cancelled before create ran, so no listener is left
    // registered without a consumer.
    if (!emitter.isCancelled) {
        val sensor = sensorManager.getDefaultSensor(sensorType)
        sensorManager.registerListener(listener, sensor, sensorDelay)
    }

    // Ties unregistration to cancellation and disposal of the subscription. This also runs when
    // registration was skipped.
    emitter.setDisposable(Disposable.fromAction { unregisterSensorListener(sensorManager, listener) })
}

private fun unregisterSensorListener(sensorManager: SensorManager, sensorEventListener: SensorEventListener) {
    sensorManager.unregisterListener(sensorEventListener)
}

/**
 * Checks if the device has a sensor implementing the Sensor type.
 *
 * @param type Sensor type
 * @return True if available
 */
private fun Context.isSensorAvailable(type: Int): Boolean {
    val systemService = this.getSystemService(Context.SENSOR_SERVICE)
    val sensorManager: SensorManager?
    sensorManager = if (systemService is SensorManager) {
        systemService
    } else {
        null
    }
    if (sensorManager == null) {
        return false
    }

    // A type counts as available only when the manager reports a default sensor for it.
    return sensorManager.getDefaultSensor(type) != null
}
