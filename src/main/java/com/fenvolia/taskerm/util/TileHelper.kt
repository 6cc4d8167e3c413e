package com.fenvolia.taskerm.util

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Sunrise, sunset, twilight and solar noon times for a place and day, with NOAA's solar position
 * formulas (accurate to about a minute).
 */
object TileHelper {
    private const val ZENITH_SUNRISE = 90.833
    private const val ZENITH_CIVIL = 96.0
    private const val ZENITH_NAUTICAL = 102.0
    private const val ZENITH_ASTRONOMICAL = 108.0

    /** Whether the sun is up at the requested time; the code is the ordinal. */
    enum class TileState { Day, Night }

    /** Where the requested time falls in its day. */
    class Period(val dayOrNight: TileState)

    /** The times of one day. Each custom list follows the order of the zenith angles asked for. */
    class TileAction(
        val sunrise: Date,
        val sunset: Date,
        val civilDawn: Date,
        val civilDusk: Date,
        val nauticalDawn: Date,
        val nauticalDusk: Date,
        val astronomicalDawn: Date,
        val astronomicalDusk: Date,
        val customMorning: List<Date>,
        val customEvening: List<Date>,
        val solarNoon: Date,
        val period: Period,
        /** Minutes from sunrise to sunset. */
        val sunlightDuration: Double
    )

    /**
     * The times of the local day (by timeZoneOffsetHours) that contains date. customSeconds are
     * extra zenith angles in degrees (96 is civil twilight). Where the sun doesn't reach a zenith
     * that day, dawn and dusk both fall on solar noon (it stays below) or 12 hours either side of
     * it (it stays above).
     */
    fun calculateTimes(
        latitude: Double,
        longitude: Double,
        timeZoneOffsetHours: Double,
        date: Date,
        customSeconds: Array<Double>? = null
    ): TileAction {
        // The local calendar day, and the UTC midnight that starts that calendar date.
        val local = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        local.timeInMillis = date.time + (timeZoneOffsetHours * 3600000).toLong()
        val dayOfYear = local.get(Calendar.DAY_OF_YEAR)
        local.set(Calendar.HOUR_OF_DAY, 0)
        local.set(Calendar.MINUTE, 0)
        local.set(Calendar.SECOND, 0)
        local.set(Calendar.MILLISECOND, 0)
        val utcMidnight = local.timeInMillis

        // Fractional year (at noon), equation of time in minutes and declination in radians.
        val g = 2 * Math.PI / 365 * (dayOfYear - 1)
        val equationOfTime = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) -
                0.014615 * cos(2 * g) - 0.040849 * sin(2 * g))
        val declination = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) -
                0.006758 * cos(2 * g) + 0.000907 * sin(2 * g) -
                0.002697 * cos(3 * g) + 0.00148 * sin(3 * g)
        val lat = Math.toRadians(latitude)
        val noonMinutes = 720 - 4 * longitude - equationOfTime

        fun toDate(minutes: Double) = Date(utcMidnight + (minutes * 60000).toLong())
        // Hour angle in degrees at which the sun is at the zenith angle, clamped for polar days.
        fun hourAngle(zenith: Double): Double {
            val cosHourAngle = cos(Math.toRadians(zenith)) / (cos(lat) * cos(declination)) - tan(lat) * tan(declination)
            return Math.toDegrees(acos(cosHourAngle.coerceIn(-1.0, 1.0)))
        }
        fun dawn(zenith: Double) = toDate(noonMinutes - 4 * hourAngle(zenith))
        fun dusk(zenith: Double) = toDate(noonMinutes + 4 * hourAngle(zenith))

        val sunrise = dawn(ZENITH_SUNRISE)
        val sunset = dusk(ZENITH_SUNRISE)
        val isDay = date.time >= sunrise.time && date.time < sunset.time
        return TileAction(
            sunrise,
            sunset,
            dawn(ZENITH_CIVIL),
            dusk(ZENITH_CIVIL),
            dawn(ZENITH_NAUTICAL),
            dusk(ZENITH_NAUTICAL),
            dawn(ZENITH_ASTRONOMICAL),
            dusk(ZENITH_ASTRONOMICAL),
            customSeconds?.map { dawn(it) } ?: emptyList(),
            customSeconds?.map { dusk(it) } ?: emptyList(),
            toDate(noonMinutes),
            Period(if (isDay) TileState.Day else TileState.Night),
            (sunset.time - sunrise.time) / 60000.0
        )
    }
}
