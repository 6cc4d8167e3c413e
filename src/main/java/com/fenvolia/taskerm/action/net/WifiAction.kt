package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.action.ToggleAction
import com.fenvolia.taskerm.net.WifiScanAction
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R

/** Wifi: turns Wi-Fi on, off or the other way round, through WifiScanAction's toggle controller. */
class WifiAction : ToggleAction(425, 80, R.string.an_wifi, "wifi", null, { service: ExecuteService -> WifiScanAction(service) }, 16, null)
