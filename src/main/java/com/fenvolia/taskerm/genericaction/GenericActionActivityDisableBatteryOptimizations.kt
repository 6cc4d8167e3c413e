/*
 * Asks the user, through the intent from Main.getBatteryOptimizationsIntent, to exempt this
 * package from battery optimizations. When the launched screen returns, success is decided by
 * querying PowerManager. The action carries no state, so parceling writes only a marker int, and
 * the creator turns that back into a fresh instance.
 */
package com.fenvolia.taskerm.genericaction

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.os.PowerManager
import com.fenvolia.taskerm.util.SimpleResult
import io.reactivex.Single
import net.ixletro.android.taskerm.Main
import net.ixletro.android.taskerm.SystemServices
import net.ixletro.android.taskerm.TaskerPermissions

class GenericActionActivityDisableBatteryOptimizations : GenericActionActivityForResult("GenericActionActivityDisableBatteryOptimizations") {
    override fun getIntentToStartForResult(context: Activity): Single<Intent> = Single.just(Main.getBatteryOptimizationsIntent(context))
    /**
     * Ignores requestCode and resultCode, because success depends only on whether the package is
     * now on the ignore list, so a package that was already exempt also gets success.
     */
    override fun checkResultSpecific(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?): SimpleResult {
        val pm = SystemServices.getService(activity, "power", "GenericActionBatteryOptimizations", "showMMWarning") as PowerManager
        return getSimpleResultErrorIf(!TaskerPermissions.BatteryOptimizations.isIgnoring(pm, activity.packageName)) {
            "need battery optimization ignore"
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Marker only: createFromParcel returns null when it reads 0 and a new instance for any
        // other value.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = BatteryOptimizationsCreator()
    }

    class BatteryOptimizationsCreator : Parcelable.Creator<GenericActionActivityDisableBatteryOptimizations> {
        override fun createFromParcel(source: Parcel): GenericActionActivityDisableBatteryOptimizations? =
            if (source.readInt() == 0) {
                null
            } else {
                GenericActionActivityDisableBatteryOptimizations()
            }

        override fun newArray(size: Int) = arrayOfNulls<GenericActionActivityDisableBatteryOptimizations>(size)

    }
}
