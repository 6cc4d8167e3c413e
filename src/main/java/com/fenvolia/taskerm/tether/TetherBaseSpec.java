/*
 * Merges StopTethering, ReceiverDisabledByDefault and TetherSession into one spec type. Receiver
 * creation and the receiver flag route to ReceiverDisabledDefaults, and the action name routes to
 * StopTetheringDefaults.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

interface TetherBaseSpec extends StopTethering, ReceiverDisabledByDefault, TetherSession {

  // Default implementations of the interface methods.
  public final class TetherCommonDefaults {
    public static ResultReceiver createResultReceiver(
        TetherBaseSpec spec, SingleSubject<SimpleResult> receiver) {
      return ReceiverDisabledByDefault.ReceiverDisabledDefaults.createResultReceiver(spec, receiver);
    }

    /**
     * IntTetherSpec and PackageTetherSpec take their method name from here, so both reflect on the
     * name StopTetheringDefaults returns.
     */
    public static String getMethodName(TetherBaseSpec spec) {
      return StopTethering.StopTetheringDefaults.getActionName(spec);
    }

    public static boolean isEnabled(TetherBaseSpec spec) {
      return ReceiverDisabledByDefault.ReceiverDisabledDefaults.usesResultReceiver(spec);
    }
  }
}
