package com.fenvolia.taskerm.tether;

/**
 * Start through ConnectivityManager.startTethering(int, boolean, OnStartTetheringCallback); the
 * work is TetherStartCallbackArgs'.
 */
interface StartCallbackTethering extends TetherStartCallbackArgs {
}
