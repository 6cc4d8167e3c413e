package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.action.ToggleAction
import com.fenvolia.taskerm.net.AirplaneModeToggler
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R

/** Airplane Mode: switches all radios off or back on through AirplaneModeToggler. */
class RadioAction : ToggleAction(333, 80, R.string.an_airplane_mode, "airplane_mode", null, { service: ExecuteService -> AirplaneModeToggler(service) }, 16, null)
