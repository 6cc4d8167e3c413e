/*
 * Makes a handler from a Context by mixing two sets of helpers. TetherMethodV2.InjectorClass
 * provides receiver creation, running, preparation and the API version.
 * PackageTetherSpec.InjectorClass provides the reflective call: arguments of API version plus this
 * context's package name, a Method with (int, String) parameters, and a target object from
 * TetherReflection.getService.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PackageTetherHandler implements TetherMethodV2, PackageTetherSpec {
  /**
   * A null context makes buildArgs throw NullPointerException, because PackageTetherSpec calls
   * getPackageName on it, and getTetherService also passes this context on.
   */
  private final Context context;

  public PackageTetherHandler(Context context) {
    this.context = context;
  }

  @Override
  public Context getContext() {
    return this.context;
  }

  @Override
  public ResultReceiver createResultReceiver(SingleSubject<SimpleResult> receiver) {
    return TetherMethodV2.InjectorClass.createResultReceiver(this, receiver);
  }

  @Override
  public SimpleResult runTethering()
      throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
      InvocationTargetException {
    return TetherMethodV2.InjectorClass.runTethering(this);
  }

  @Override
  public Object[] buildArgs(SingleSubject<SimpleResult> receiver) {
    return PackageTetherSpec.InjectorClass.buildArgs(this, receiver);
  }

  @Override
  public void prepareTethering() {
    TetherMethodV2.InjectorClass.prepareTethering(this);
  }

  @Override
  public int getApiVersion() {
    return TetherMethodV2.InjectorClass.getApiVersion(this);
  }

  @Override
  public boolean usesResultReceiver() {
    return PackageTetherSpec.InjectorClass.isEnabled(this);
  }

  @Override
  public Method getTetherMethod() throws NoSuchMethodException {
    return PackageTetherSpec.InjectorClass.getTetherMethod(this);
  }

  @Override
  public Object getTetherService() throws IllegalAccessException, NoSuchFieldException {
    return PackageTetherSpec.InjectorClass.getTetherService(this);
  }

  /**
   * Resolves through TetherCommonDefaults to StopTethering.StopTetheringDefaults.getActionName.
   * That name must match a method declared on TetherReflection.reflectionClass(), or
   * getTetherMethod throws NoSuchMethodException.
   */
  @Override
  public String getActionName() {
    return PackageTetherSpec.InjectorClass.getMethodName(this);
  }
}
