/*
 * Keeps one sensor condition per monitor id and turns each sensor reading into named output values
 * for the subclass. startMonitoring asks the subclass for an id, builds a trigger-based or
 * event-based condition the first time that id is seen, and starts it. stopMonitoring and stopAll
 * stop conditions and remove them from the map. Readings pass from the condition through
 * onNewOutputObject, optionally through an Rx rate limiter chosen by the input's min-interval
 * type, and into buildOutput. buildOutput wraps them in an OutputWriter, adds the sensor type,
 * applies variablePrefix and calls onMonitorTriggered.
 */
package com.fenvolia.taskerm.sensormonitor

import android.content.Context
import android.hardware.SensorEvent
import android.hardware.TriggerEvent
import android.os.Handler
import com.fenvolia.taskerm.event.sensor.InputAnySensor
import com.fenvolia.taskerm.event.sensor.OutputAnySensor
import com.fenvolia.taskerm.event.sensor.SensorMinInterval
import com.fenvolia.taskerm.inputoutput.variables.OutputParameter
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import com.fenvolia.taskerm.rx.bufferDebounceInBackground
import com.fenvolia.taskerm.rx.bufferInBackground
import com.fenvolia.taskerm.rx.debounceInBackground
import com.fenvolia.taskerm.rx.sampleInBackground
import com.fenvolia.taskerm.rx.throttleInBackground
import com.fenvolia.taskerm.util.getSensor
import com.fenvolia.taskerm.util.isNotNullOrEmpty
import com.fenvolia.taskerm.util.isTriggerSensor
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import net.ixletro.android.taskerm.HasArguments
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.Profile

abstract class SensorMonitor<THasArguments : HasArguments, TId>(
    private val conditionBase: ConditionBase<*, *, *, *, *, *>,
    val variablePrefix: String
) {

    /**
     * Holds started conditions keyed by the subclass's id, with no locking of its own; a second
     * start with the same id reuses the stored condition instead of building another.
     */
    private val monitorsById: HashMap<TId, SensorCondition<InputAnySensor, THasArguments>> by lazy { HashMap<TId, SensorCondition<InputAnySensor, THasArguments>>() }

    fun canMonitor(service: MonitorService): Boolean = true

    private fun createMonitor(
        service: MonitorService,
        id: TId,
        condition: InputAnySensor,
        state: THasArguments
    ): SensorCondition<InputAnySensor, THasArguments>? {
        val context = service as Context
        // Returns null when the input yields no sensor type or the device has no sensor of that
        // type, which makes startMonitoring return false.
        val type = condition.getType(context) ?: return null
        val sensor = context.getSensor(type) ?: return null
        // Each reading gets a fresh OutputWriter, and sensor_type is added before the renaming
        // loop, so a prefix such as "x_" turns it into x_sensor_type along with every other
        // parameter.
        val buildOutput = fun(output: Any) {
            val writer = OutputWriter()
            writer.initialize(context, output)
            writer.add(OutputParameter("as", "sensor_type", sensor.type.toString()))
            if (variablePrefix.isNotNullOrEmpty()) writer.forEach {
                it.name = variablePrefix + it.name
            }
            onMonitorTriggered(service, condition, writer, id, state)
        }
        val minIntervalType = condition.minIntervalType
        // A subject exists only when a min-interval mode other than None is set; without one,
        // readings go straight to buildOutput on the thread that delivered them.
        val emit =
            if (minIntervalType != null && minIntervalType != SensorMinInterval.None) PublishSubject.create<Any>() else null
        val onNewOutputObject = fun(output: Any?) {
            // Null readings are dropped before any rate limiting, so they never open or extend a
            // throttle, debounce or buffer window.
            if (output == null) return
            if (emit == null) {
                buildOutput(output)
            } else {
                emit.onNext(output)
            }
        }
        val disposable = if (emit != null) {
            val outputToEmit = if (minIntervalType != null) {
                when (minIntervalType) {
                    SensorMinInterval.Throttle -> emit.throttleInBackground(
                        condition.minIntervalNotNull,
                        TimeUnit.MILLISECONDS
                    )
                    SensorMinInterval.Debounce -> emit.debounceInBackground(
                        condition.minIntervalNotNull,
                        TimeUnit.MILLISECONDS
                    )
                    SensorMinInterval.Sample -> emit.sampleInBackground(
                        condition.minIntervalNotNull,
                        TimeUnit.MILLISECONDS
                    )
                    // The buffer modes gather every reading in the window and pass them on
                    // together as one array, so buildOutput gets an Array instead of a single
                    // OutputAnySensor.
                    SensorMinInterval.Buffer -> emit.bufferInBackground(
                        condition.minIntervalNotNull,
                        TimeUnit.MILLISECONDS
                    ).map<Any> { it.toTypedArray() }
                    SensorMinInterval.BufferDebouce -> emit.bufferDebounceInBackground(
                        condition.minIntervalNotNull,
                        TimeUnit.MILLISECONDS
                    ).map<Any> { it.toTypedArray() }
                    else -> emit
                }
            } else {
                emit
            }
            // This subscription stays active until the condition's stop override disposes it.
            outputToEmit.subscribe { buildOutput(it) }
        } else {
            null
        }
        val name = "Any Sensor $type"
        // Trigger sensors report through TriggerEvents, all others through a SensorEvent listener
        return if (sensor.isTriggerSensor()) {
            object : SensorTriggerCondition<InputAnySensor, THasArguments>(name, conditionBase) {
                override fun getSensorType() = type
                override fun isWakeUp() = sensor.isWakeUpSensor

                override fun onConditionTriggered(monitorService: MonitorService, output: Any?) {
                    onNewOutputObject(output)
                }

                override fun getEventValue(triggerEvent: TriggerEvent): Any = OutputAnySensor(triggerEvent, condition.convertOrientation)

                override fun stop(service: MonitorService) {
                    super.stop(service)
                    // Disposing the subscription ends the rate-limited stream, so readings still
                    // held in a window are not passed to onMonitorTriggered.
                    disposable?.dispose()
                }
            }
        } else {
            object : SensorEventCondition<InputAnySensor, THasArguments>(name, conditionBase) {
                override fun getSensorDelay() = condition.delayNotNull

                // With a min interval set the max latency is cut to 80%
                override fun getMaxReportLatency() = if (condition.isMinIntervalTypeNone) {
                    // Without a min interval the configured latency is used unchanged; otherwise
                    // 1000 ms, for example, becomes 800.
                    condition.maxLatencyNotNull
                } else {
                    (condition.maxLatencyNotNull.toFloat() * 0.8).roundToInt()
                }
                /**
                 * Sensor events arrive on the service's sensor thread, so unlimited readings reach
                 * buildOutput on that thread.
                 */
                override fun getHandler(): Handler = service.threads.sensorThread.handler
                override fun getSensorType() = type
                override fun isWakeUp() = sensor.isWakeUpSensor

                override fun onConditionTriggered(monitorService: MonitorService, output: Any?) {
                    onNewOutputObject(output)
                }

                override fun getEventValue(sensorEvent: SensorEvent): Any = OutputAnySensor(sensorEvent, condition.convertOrientation)

                override fun stop(service: MonitorService) {
                    super.stop(service)
                    disposable?.dispose()
                }
            }
        }
    }

    fun stop(service: MonitorService) {
        stopAll(service)
    }

    fun startMonitoring(
        service: MonitorService,
        profile: Profile,
        state: THasArguments,
        input: InputAnySensor
    ): Boolean {
        val id = getMonitorId(service, profile, state)
        // When createMonitor returns null, the non-local return leaves startMonitoring with false
        // and nothing is stored; otherwise start is called on the new or existing condition, so
        // repeated starts call start again on the same object.
        monitorsById.getOrPut(id) { createMonitor(service, id, input, state) ?: return false }
            .start(service)
        return true
    }

    fun stopAll(service: MonitorService) {
        monitorsById.forEach {
            it.value.stop(service)
        }
        // The map is cleared after every condition is stopped, so a later start builds fresh
        // conditions and subscriptions.
        monitorsById.clear()
    }

    fun stopMonitoring(
        service: MonitorService,
        profile: Profile,
        state: THasArguments,
        input: InputAnySensor
    ) {
        val id = getMonitorId(service, profile, state)
        // An unknown id makes both steps a no-op.
        monitorsById[id]?.stop(service)
        monitorsById.remove(id)
    }

    /**
     * Receives a writer whose parameter names already carry variablePrefix; it is called once per
     * reading, or once per batch in the buffer modes.
     */
    abstract fun onMonitorTriggered(
        service: MonitorService,
        condition: InputAnySensor,
        writer: OutputWriter,
        id: TId,
        state: THasArguments
    )

    /**
     * The id decides sharing: calls that map to the same id share one condition, built from the
     * input and state of the first start.
     */
    abstract fun getMonitorId(context: Context, profile: Profile, state: THasArguments): TId
}
