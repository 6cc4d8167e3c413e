/*
 * Finds cameras with a flash and turns their torch on or off, or toggles it, returning each result
 * as an RxJava Single. The camera manager, the flash camera ids and the level characteristics are
 * each read once per instance and cached. Every set or status request goes through runOnCamera,
 * which checks the SDK level, the id, the flash and the manager before running SetTorchModeAction
 * or the status observer. Toggling first reads the current state through a one-shot torch callback
 * and then sets the opposite state.
 */
package com.fenvolia.taskerm.util

import android.annotation.TargetApi
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import com.fenvolia.oldtaskercompat.CameraHelper
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.TaskerPermissions
import net.ixletro.android.taskerm.TorchEnable

@TargetApi(23)
class TorchUtil(val context: Context) {
    private val cameraManagerLazy = lazy<CameraManager?> { TaskerPermissions.cameraMirror.getCameraManager(context) as CameraManager }
    private val cameraManager get() = cameraManagerLazy.value
    /**
     * Ids come from cameraMirror's list and are kept only when hasFlash is true; the result is
     * null when there is no manager.
     */
    private val cameraIdsLazy = lazy<Array<String>?> {
        TaskerPermissions.cameraMirror.getCameraIdList(cameraManager ?: return@lazy null)
            .filter { hasFlash(it) }
            .toTypedArray()
    }
    val firstCameraId get() = firstCameraIdLazy.value
    /**
     * First flash-capable id, or null when no camera has a flash; this is the default target of
     * setTorchForEnable.
     */
    private val firstCameraIdLazy = lazy { cameraIds?.firstOrNull() }
    private val cameraIds get() = cameraIdsLazy.value

    // The max level is only reported when a default level is also available.
    private val flashMaxLevelLazy = lazy {
        // The max level is the orientationKey value of cameraWithMaxLevel; for example, 5 is
        // returned only if flashDefaultLevelForCameraWithMaxLevel is also non-null.
        cameraWithMaxLevel?.let { cameraId ->
            readCharacteristicInt(
                cameraId,
                CameraHelper.INSTANCE.orientationKey
            )?.let { maxLevel ->
                flashDefaultLevelForCameraWithMaxLevel?.let { maxLevel }
            }
        }
    }

    @get:TargetApi(33)
    val flashMaxLevel
        get() = flashMaxLevelLazy.value

    private val flashDefaultLevelLazy = lazy {
        cameraWithMaxLevel?.let {
            // Read from the facingKey value of the same camera; null when no camera qualifies.
            readCharacteristicInt(
                it,
                CameraHelper.INSTANCE.facingKey
            )
        }
    }

    @get:TargetApi(33)
    val flashDefaultLevelForCameraWithMaxLevel
        get() = flashDefaultLevelLazy.value

    @get:TargetApi(33)
    val cameraWithMaxLevel: String?
        get() = cameraWithMaxLevelLazy.value
    private val cameraWithMaxLevelLazy = lazy<String?> {
        // Before Tiramisu no camera is chosen, so the max and default levels are null as well.
        if (SdkVersion.isBeforeTiramisu)
            return@lazy null
        // Searches the manager's full id list, not the flash-filtered one, and picks the first
        // camera that reports orientationKey.
        cameraManager?.cameraIdList
            ?.firstOrNull { cameraId ->
                readCharacteristicInt(cameraId, CameraHelper.INSTANCE.orientationKey) != null
            }
    }

    private fun hasFlash(cameraId: String): Boolean =
        readCharacteristicBoolean(cameraId, CameraCharacteristics.FLASH_INFO_AVAILABLE)

    private fun readCharacteristicBoolean(
        cameraId: String,
        key: CameraCharacteristics.Key<Boolean>
    ): Boolean {
        // A missing manager and an absent key both count as false.
        return cameraManager?.getCameraCharacteristics(cameraId)
            ?.get(key) ?: false
    }

    private fun readCharacteristicInt(
        cameraId: String,
        key: CameraCharacteristics.Key<Int>?
    ): Int? {
        // A null key yields null without reading any characteristics.
        if (key == null) return null
        return cameraManager?.getCameraCharacteristics(cameraId)
            ?.get(key)
    }

    /**
     * setTorch always passes enable false, so it only turns the torch off; setTorchWithLevel turns
     * it on, with an optional level.
     */
    fun setTorch(s: String?) = setTorchInternal(s, false)
    fun setTorchWithLevel(s: String?, level: Int?) = setTorchInternal(s, true, level)

    @TargetApi(33)
    private fun setTorchInternal(s: String?, enable: Boolean, level: Int? = null) =
        runOnCamera(s, SetTorchModeAction(level, enable))

    fun setTorchForEnable(
        enable: TorchEnable,
        s: String? = firstCameraId,
        level: Int? = null
    ) =
        if (enable.isToggle)
            setTorchToggle(s, level)
        else if (enable.isOn)
            setTorchWithLevel(s, level)
        else
            setTorch(s)

    /**
     * Reads the current state first: a lit torch is turned off, and an unlit one is turned on with
     * level.
     */
    fun setTorchToggle(s: String?, level: Int?) =
        observeTorchStatus(s).flatMap { torchStatus -> if (torchStatus) setTorch(s) else setTorchWithLevel(s, level) }

    /**
     * Only emits the first flash camera's current torch state; it changes nothing.
     */
    fun setFirstCameraTorch() =
        observeTorchStatus(firstCameraId)

    private fun runOnCamera(
        cameraId: String?,
        on: (CameraManager, String) -> Single<Boolean>
    ): Single<Boolean> {
        // The checks run in this order, and the first failure becomes an error Single; the action
        // runs only if all of them pass.
        if (SdkVersion.isBeforeMarshmallow) {
            return Single.error(MessageException("Can only be ran on Android 6 or above"))
        }
        if (cameraId == null) return Single.error(MessageException("No camera id for status"))
        // hasFlash reads the characteristics directly, so any id that reports a flash is accepted,
        // even one outside cameraIds.
        if (!hasFlash(cameraId)) return Single.error(MessageException("Camera id $cameraId does not have torch"))
        val manager = this.cameraManager
            ?: return Single.error(MessageException("Camera manager not available"))
        return on(manager, cameraId)
    }

    /**
     * Completes with the next torch state reported for this camera id.
     */
    private fun observeTorchStatus(cameraId: String?): Single<Boolean> {
        return runOnCamera(cameraId) { manager, id ->
            val singleSubject = SingleSubject.create<Boolean>()
            val callback =
                object : CameraManager.TorchCallback() {
                    override fun onTorchModeChanged(cameraIdFromCallback: String, enabled: Boolean) {
                        // Torch callbacks arrive for every camera, so states for other ids are
                        // ignored.
                        if (cameraIdFromCallback != id) return
                        cameraManager?.unregisterTorchCallback(this)
                        singleSubject.onSuccess(enabled)
                    }
                }
            // On registration the current torch state of each camera is reported, so the answer
            // normally arrives at once on the main looper.
            manager.registerTorchCallback(callback, Handler(Looper.getMainLooper()))
            // With no answer within 1000 ms, the result fails with TorchTimeoutMapper's message;
            // doFinally unregisters the callback on success, on error or on dispose.
            singleSubject
                .timeout(1000, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(TorchTimeoutMapper(id))
                .doFinally { manager.unregisterTorchCallback(callback) }
        }
    }
}
