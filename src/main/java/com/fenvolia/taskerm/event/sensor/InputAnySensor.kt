package com.fenvolia.taskerm.event.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import android.hardware.TriggerEvent
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** How readings of an any-sensor condition are held back: passed on as they come, or through an Rx interval operator. */
enum class SensorMinInterval { None, Throttle, Debounce, Sample, Buffer, BufferDebouce }

/**
 * An any-sensor condition: the sensor (its type number, or its name or string type), the
 * reporting delay and max latency in microseconds, how and for how many milliseconds readings are
 * held back, and whether rotation vectors are turned into orientation angles.
 */
class InputAnySensor(
    @get:TaskerInputField(argNo = 0) var sensor: String? = null,
    @get:TaskerInputField(argNo = 1) var delay: Int? = null,
    @get:TaskerInputField(argNo = 2) var maxLatency: Int? = null,
    @get:TaskerInputField(argNo = 3) var minIntervalType: SensorMinInterval? = null,
    @get:TaskerInputField(argNo = 4) var minInterval: Long? = null,
    @get:TaskerInputField(argNo = 5) var convertOrientation: Boolean = false
) {
    val delayNotNull: Int get() = delay ?: SensorManager.SENSOR_DELAY_NORMAL

    val maxLatencyNotNull: Int get() = maxLatency ?: 0

    val minIntervalNotNull: Long get() = minInterval ?: 0L

    val isMinIntervalTypeNone: Boolean get() = minIntervalType == null || minIntervalType == SensorMinInterval.None

    /** The sensor type: the configured number, else the type of the device's sensor with that name or string type; null if there is none. */
    fun getType(context: Context): Int? {
        val configured = sensor?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        configured.toIntOrNull()?.let { return it }
        val sensors = context.getSystemService(SensorManager::class.java)?.getSensorList(Sensor.TYPE_ALL) ?: return null
        return sensors.firstOrNull { it.name == configured || it.stringType == configured }?.type
    }
}

/** One reading of an any-sensor condition. */
@TaskerOutputObject(varPrefix = "as")
class OutputAnySensor(
    sensor: Sensor?,
    rawValues: FloatArray,
    convertOrientation: Boolean,
    @get:TaskerOutputVariable("accuracy") val accuracy: Int?,
    @get:TaskerOutputVariable("timestamp") val timestamp: Long
) {
    constructor(event: SensorEvent, convertOrientation: Boolean) : this(event.sensor, event.values, convertOrientation, event.accuracy, event.timestamp)

    constructor(event: TriggerEvent, convertOrientation: Boolean) : this(event.sensor, event.values, convertOrientation, null, event.timestamp)

    /** The reading's values; rotation vectors become azimuth, pitch and roll in degrees when converting orientation. */
    @get:TaskerOutputVariable("values")
    val values: Array<String> = (if (convertOrientation && sensor?.type in rotationVectorTypes) toOrientation(rawValues) else rawValues)
        .map { it.toString() }.toTypedArray()

    private companion object {
        val rotationVectorTypes = setOf(Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR)

        fun toOrientation(rotationVector: FloatArray): FloatArray {
            val matrix = FloatArray(9)
            SensorManager.getRotationMatrixFromVector(matrix, rotationVector)
            val orientation = SensorManager.getOrientation(matrix, FloatArray(3))
            return FloatArray(orientation.size) { Math.toDegrees(orientation[it].toDouble()).toFloat() }
        }
    }
}
