/*
 * Holds static helpers for specs whose reflective target takes an int and a String. The method
 * name and receiver flag are forwarded to TetherBaseSpec.TetherCommonDefaults. The service lookup
 * uses the spec's context.
 */
package com.fenvolia.taskerm.tether;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Method;

interface PackageTetherSpec extends TetherBaseSpec {

  // Default implementations of the interface methods.
  public final class InjectorClass {
    public static Object[] buildArgs(PackageTetherSpec spec,
        SingleSubject<SimpleResult> receiver) {
      // Element order must follow the (int, String) parameter list in getTetherMethod. For API
      // version 3, the result is {Integer 3, the context's package name}.
      Object[] ret = new Object[2];
      ret[0] = Integer.valueOf(spec.getApiVersion());
      ret[1] = spec.getContext().getPackageName();
      return ret;
    }

    public static Method getTetherMethod(PackageTetherSpec spec) throws NoSuchMethodException {
      // Swapping or adding parameter classes here without changing buildArgs leaves the argument
      // array out of step with the Method.
      return TetherReflection.reflectionClass()
          .getDeclaredMethod(spec.getActionName(), new Class[]{Integer.TYPE, String.class});
    }

    public static Object getTetherService(PackageTetherSpec spec)
        throws IllegalAccessException, NoSuchFieldException {
      return TetherReflection.getService(spec.getContext());
    }

    public static String getMethodName(PackageTetherSpec spec) {
      return TetherBaseSpec.TetherCommonDefaults.getMethodName(spec);
    }

    public static boolean isEnabled(PackageTetherSpec spec) {
      return TetherBaseSpec.TetherCommonDefaults.isEnabled(spec);
    }
  }
}
