/*
 * Provides static helpers for specs whose reflective target takes a single int. The argument is
 * the API version, the Method is looked up by action name on TetherReflection.reflectionClass(),
 * and the target object comes from TetherReflection.getService using the spec's context.
 */
package com.fenvolia.taskerm.tether;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Method;

interface IntTetherSpec extends TetherBaseSpec {

  // Default implementations of the interface methods.
  public final class InjectorClass {
    public static Object[] buildArgs(IntTetherSpec spec, SingleSubject<SimpleResult> receiver) {
      // The array has exactly one element to match the single int parameter asked for in
      // getTetherMethod. For example, an API version of 3 gives the array {Integer.valueOf(3)}.
      Object[] ret = new Object[1];
      ret[0] = Integer.valueOf(spec.getApiVersion());
      return ret;
    }

    public static Method getTetherMethod(IntTetherSpec spec) throws NoSuchMethodException {
      // getDeclaredMethod searches only methods declared on that class, matched by name and the
      // int parameter. A name from getActionName with no such method throws NoSuchMethodException.
      return TetherReflection.reflectionClass()
          .getDeclaredMethod(spec.getActionName(), new Class[]{Integer.TYPE});
    }

    public static Object getTetherService(IntTetherSpec spec)
        throws IllegalAccessException, NoSuchFieldException {
      return TetherReflection.getService(spec.getContext());
    }

    public static String getMethodName(IntTetherSpec spec) {
      return TetherBaseSpec.TetherCommonDefaults.getMethodName(spec);
    }

    public static boolean isEnabled(IntTetherSpec spec) {
      return TetherBaseSpec.TetherCommonDefaults.isEnabled(spec);
    }
  }
}
