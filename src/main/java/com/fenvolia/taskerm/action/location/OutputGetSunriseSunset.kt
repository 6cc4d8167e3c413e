/*
 * Exposes the times computed in a TileHelper.TileAction as output variables with the "ss" prefix.
 * Each Date getter turns epoch milliseconds into whole epoch seconds through getAsSeconds, and the
 * custom morning and evening lists become arrays of seconds in list order. The day/night state is
 * published both as the enum value and as its ordinal, and the sunlight duration is rounded to an
 * integer.
 */
package com.fenvolia.taskerm.action.location

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.util.TileHelper
import java.util.Date
import kotlin.math.roundToInt

@TaskerOutputObject(varPrefix = "ss")
class OutputGetSunriseSunset(val times: TileHelper.TileAction) {
    /**
     * Integer division truncates toward zero, e.g. 1699999999999 ms gives 1699999999 s, so
     * sub-second precision is lost.
     */
    fun getAsSeconds(l: Long) = l / 1000

    fun getAsSeconds(date: Date) = getAsSeconds(date.time)
    /**
     * One entry per Date in the same order; an empty list gives an empty array.
     */
    fun getAsSeconds(dates: List<Date>) = dates.map { getAsSeconds(it) }.toTypedArray()

    @get:TaskerOutputVariable("sunrise", labelResIdName = "sunrise")
    val sunrise: Long get() = getAsSeconds(times.sunrise)
    @get:TaskerOutputVariable("sunset", labelResIdName = "sunset")
    val sunset: Long get() = getAsSeconds(times.sunset)
    @get:TaskerOutputVariable("civil_dawn", labelResIdName = "civil_dawn")
    val civilDawn: Long get() = getAsSeconds(times.civilDawn)
    @get:TaskerOutputVariable("civil_dusk", labelResIdName = "civil_dusk")
    val civilDusk: Long get() = getAsSeconds(times.civilDusk)
    @get:TaskerOutputVariable("nautical_dawn", labelResIdName = "nautical_dawn")
    val nauticalDawn: Long get() = getAsSeconds(times.nauticalDawn)
    @get:TaskerOutputVariable("nautical_dusk", labelResIdName = "nautical_dusk")
    val nauticalDusk: Long get() = getAsSeconds(times.nauticalDusk)
    @get:TaskerOutputVariable("astronomical_dawn", labelResIdName = "astronomical_dawn")
    val astronomicalDawn: Long get() = getAsSeconds(times.astronomicalDawn)
    @get:TaskerOutputVariable("astronomical_dusk", labelResIdName = "astronomical_dusk")
    val astronomicalDusk: Long get() = getAsSeconds(times.astronomicalDusk)
    @get:TaskerOutputVariable("custom_morning", labelResIdName = "custom_morning")
    val customDawn: Array<Long> get() = getAsSeconds(times.customMorning)
    @get:TaskerOutputVariable("custom_evening", labelResIdName = "custom_evening")
    val customDusk: Array<Long> get() = getAsSeconds(times.customEvening)
    @get:TaskerOutputVariable("solar_noon", labelResIdName = "solar_noon")
    val solarNoon: Long get() = getAsSeconds(times.solarNoon)
    @get:TaskerOutputVariable("day_or_night", labelResIdName = "day_or_night")
    val dayOrNight: TileHelper.TileState get() = times.period.dayOrNight
    @get:TaskerOutputVariable("day_or_night_code", labelResIdName = "day_or_night_code")
    val dayOrNightCode: Int get() = dayOrNight.ordinal
    @get:TaskerOutputVariable(
        "sunlight_duration",
        htmlLabelResIdName = "solar_calculations_sunlight_duration_minutes_explanation",
        labelResIdName = "solar_calculations_sunlight_duration_minutes_name"
    )
    /**
     * roundToInt rounds a .5 fraction upward, e.g. 612.5 becomes 613; the labels call this value
     * minutes.
     */
    val sunlightDurationMinutes: Int get() = times.sunlightDuration.roundToInt()
}
