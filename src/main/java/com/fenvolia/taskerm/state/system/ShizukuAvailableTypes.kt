package com.fenvolia.taskerm.state.system

/** The names that StateMonitorShizukuAvailable gives the state it watches and that state's value. */
typealias StateType = StateShizukuAvailable
typealias InputShizukuAvailable = ShizukuAvailableValue
