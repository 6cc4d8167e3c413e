package com.fenvolia.taskerm.tether;

/**
 * Stop through ConnectivityManager.stopTethering(int); the work is TetherStopArgs'.
 */
interface ConnectivityStopTethering extends TetherStopArgs {
}
