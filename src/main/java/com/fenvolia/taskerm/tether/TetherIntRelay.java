package com.fenvolia.taskerm.tether;

/**
 * Start through the connectivity service's startTethering(int, ResultReceiver, boolean); the work
 * is TetherStartArgsInt's.
 */
interface TetherIntRelay extends TetherStartArgsInt {
}
