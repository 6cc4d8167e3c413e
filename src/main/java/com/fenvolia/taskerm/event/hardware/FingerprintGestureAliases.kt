package com.fenvolia.taskerm.event.hardware

// The fingerprint gesture event and its data live in event.sensor, where the registry makes it.
typealias EventFingerprintGesture = com.fenvolia.taskerm.event.sensor.EventSensorState
typealias FingerprintGestureInput = com.fenvolia.taskerm.event.sensor.FingerprintGestureInput
typealias OutputFingerprintGesture = com.fenvolia.taskerm.event.sensor.OutputFingerprintGesture
