/*
 * Mirrors TetherBaseSpec, but merges StartTethering and ReceiverEnabledByDefault with
 * TetherSession. Receiver creation and the receiver flag go to ReceiverEnabledDefaults, and the
 * action name goes to StartTetheringDefaults.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

interface TetherBaseSpecAlt extends StartTethering, ReceiverEnabledByDefault, TetherSession {

  // Default implementations of the interface methods.
  public final class TetherConnectivityDefaults {
    public static ResultReceiver createResultReceiver(
        TetherBaseSpecAlt spec, SingleSubject<SimpleResult> receiver) {
      return ReceiverEnabledByDefault.ReceiverEnabledDefaults.createResultReceiver(spec, receiver);
    }

    /**
     * These helpers are static, so each takes the spec as an explicit argument instead of using an
     * implicit this.
     */
    public static String getMethodName(TetherBaseSpecAlt spec) {
      return StartTethering.StartTetheringDefaults.getActionName(spec);
    }

    public static boolean isEnabled(TetherBaseSpecAlt spec) {
      return ReceiverEnabledByDefault.ReceiverEnabledDefaults.usesResultReceiver(spec);
    }
  }
}
