/*
 * Switches one camera's torch and reports success as a Single. Any exception from the camera call
 * becomes an error Single instead of being thrown.
 */
package com.fenvolia.taskerm.util

import android.hardware.camera2.CameraManager
import com.fenvolia.oldtaskercompat.CameraHelper
import io.reactivex.Single
import net.ixletro.android.taskerm.TaskerLog

internal class SetTorchModeAction(private val level: Int?, private val enable: Boolean) :
    (CameraManager, String) -> Single<Boolean> {
    override fun invoke(cameraManager: CameraManager, cameraId: String): Single<Boolean> {
        return try {
            // With a level on Tiramisu or later, CameraHelper.setCameraParam gets the level and
            // enable is ignored; otherwise setTorchMode gets enable.
            if (level != null && SdkVersion.isTiramisu) CameraHelper.INSTANCE.setCameraParam(
                cameraManager,
                cameraId,
                level
            ) else cameraManager.setTorchMode(cameraId, enable)
            TaskerLog.log("E", "set torch in cam $cameraId to $enable")
            Single.just(true)
        } catch (e: Throwable) {
            Single.error(e)
        }
    }
}
