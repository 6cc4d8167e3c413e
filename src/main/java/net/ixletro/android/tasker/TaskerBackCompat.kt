package net.ixletro.android.tasker

import android.content.Context
import android.net.wifi.WifiManager
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SimpleResultSuccess
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.ixletro.android.taskerm.WifiHelper

/** Input of toggleWifiTether: the access point on or off. */
class InputToggleWifiTether(val on: Boolean)

/**
 * The last route for what newer Android versions keep from a normal app, done as the settings
 * helper does its work: here WifiManager's own access point switch, tried on any Android version
 * (the platform route tries it only where apps may still use it).
 */
class TaskerBackCompat {
    companion object {
        @JvmStatic
        fun toggleWifiTether(context: Context, input: InputToggleWifiTether): Single<SimpleResult> = Single.fromCallable<SimpleResult> {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                ?: return@fromCallable SimpleResultError("No Wifi on this device")
            if (WifiHelper.Tether.setEnabled(wifiManager, input.on)) SimpleResultSuccess()
            else SimpleResultError("Wifi tethering couldn't be turned ${if (input.on) "on" else "off"}")
        }.subscribeOn(Schedulers.io())
    }
}
