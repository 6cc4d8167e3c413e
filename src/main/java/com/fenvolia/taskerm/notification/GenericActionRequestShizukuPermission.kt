/*
 * Asks the user to grant Shizuku permission as an activity-run generic action and reports the
 * outcome as a single result. If Shizuku is not installed, or its manager process is not running,
 * it shows an OK/Cancel dialog, opens the install page or launches the app on OK, and returns an
 * error either way. Otherwise a coroutine requests the permission and completes a shared subject.
 * Parceling writes only a marker int, and CREATOR rebuilds the action from it.
 */
package com.fenvolia.taskerm.notification

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import com.fenvolia.oldtaskercompat.shizuku.ShizukApis
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.genericaction.ActivityGenericAction
import com.fenvolia.taskerm.genericaction.GenericActionActivity
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.ixletro.android.taskerm.R

class GenericActionRequestShizukuPermission : GenericActionActivity() {
    /**
     * Created on first use; a SingleSubject delivers only its first success, so later requests on
     * the same instance won't change what subscribers get.
     */
    private val publisher by lazy { SingleSubject.create<SimpleResult>() }
    override fun execute(context: ActivityGenericAction, coroutineScope: CoroutineScope): Single<SimpleResult> {
        val shizukApkName = ShizukApis.apkName
        return when {
            !ShizukApis.hasShizukuInstalled(context) -> {
                // blockingGet holds the calling thread until the dialog is answered; the error
                // below is returned whichever button is pressed.
                if (DialogHelper.showOkCancelDialog(context, R.string.shizuku, R.string.need_install_shizuku).blockingGet().isPositive) {
                    ContextUtils.openAppInstallPage(context, shizukApkName)
                }
                Single.just(ResultFactory.error("Has to install Shizuku"))
            }
            !ShizukApis.isManagerProcessActive() -> {
                if (DialogHelper.showOkCancelDialog(context, R.string.shizuku, R.string.need_service_shizuku).blockingGet().isPositive) {
                    ContextUtils.launchApp(context, shizukApkName)
                }
                Single.just(ResultFactory.error("Has to start Shizuku service"))
            }
            else -> coroutineScope
                .launch {
                    // The launched Job is dropped by let, so callers receive the subject, which
                    // emits once requestPermission returns.
                    publisher.onSuccess(
                        ShizukApis.requestPermission()
                    )
                }.let { publisher }
        }
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only delegates to the base class; nothing here reacts to the result.
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker value: createFromParcel builds an instance for any nonzero int and returns null
        // for zero.
        dest.writeInt(1)
    }

    class ShizukuPermissionCreator : Parcelable.Creator<GenericActionRequestShizukuPermission> {
        override fun createFromParcel(parcel: Parcel) = if (parcel.readInt() != 0) {
            GenericActionRequestShizukuPermission()
        } else null

        override fun newArray(size: Int): Array<GenericActionRequestShizukuPermission?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is how Android's Parcelable lookup finds it.
         */
        @JvmField
        val CREATOR = ShizukuPermissionCreator()
    }
}
