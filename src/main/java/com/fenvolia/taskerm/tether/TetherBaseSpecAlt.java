package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

/**
 * Mirror of TetherBaseSpec, with StartTethering for the action name and ReceiverEnabledByDefault
 * for receiver handling.
 */
interface TetherBaseSpecAlt extends StartTethering, ReceiverEnabledByDefault, TetherSession {

  // Default implementations of the interface methods.
  public final class InjectorClass {
    public static ResultReceiver createResultReceiver(
        TetherBaseSpecAlt spec, SingleSubject<SimpleResult> receiver) {
      return ReceiverEnabledByDefault.InjectorClass.createResultReceiver(spec, receiver);
    }

    public static String getMethodName(TetherBaseSpecAlt spec) {
      return StartTethering.InjectorClass.getActionName(spec);
    }

    /**
     * Feeds usesResultReceiver in any handler built on this spec.
     */
    public static boolean isEnabled(TetherBaseSpecAlt spec) {
      return ReceiverEnabledByDefault.InjectorClass.usesResultReceiver(spec);
    }
  }
}
