package com.fenvolia.oldtaskercompat.actions

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** What Request Add Tile outputs: the system's answer to the request. */
@TaskerOutputObject(varPrefix = "tile")
class OutputRequestAddTile(
    @get:TaskerOutputVariable("result", labelResIdName = "pl_result")
    val result: String?
)

/** What Set Device Effects outputs: the effects now set. */
@TaskerOutputObject(varPrefix = "de")
class OutputSetDeviceEffects(
    @get:TaskerOutputVariable("grayscale", labelResIdName = "grayscale")
    val grayscale: Boolean?,
    @get:TaskerOutputVariable("dim_wallpaper", labelResIdName = "dim_wallpaper")
    val dimWallpaper: Boolean?,
    @get:TaskerOutputVariable("disable_aod", labelResIdName = "disable_aod")
    val disableAod: Boolean?
)

/** What the second Set Device Effects outputs: the effects now set. */
@TaskerOutputObject(varPrefix = "de")
class OutputSetDeviceEffectsAlt(
    @get:TaskerOutputVariable("grayscale", labelResIdName = "grayscale")
    val grayscale: Boolean?,
    @get:TaskerOutputVariable("dim_wallpaper", labelResIdName = "dim_wallpaper")
    val dimWallpaper: Boolean?,
    @get:TaskerOutputVariable("disable_aod", labelResIdName = "disable_aod")
    val disableAod: Boolean?
)
