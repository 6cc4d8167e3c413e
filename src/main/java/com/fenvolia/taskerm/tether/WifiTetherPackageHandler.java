/*
 * Builds a tethering handler from a Context that uses the TetherMethodV1 helpers for receiver
 * creation, running, preparation and the API version. PackageTetherSpec handles the reflective
 * call: arguments of API version and package name, a Method with (int, String) parameters, and a
 * target object from TetherReflection.getService. It matches PackageTetherHandler except for using
 * the V1 helper set.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class WifiTetherPackageHandler implements TetherMethodV1, PackageTetherSpec {
  /**
   * Must not be null: buildArgs reads getPackageName from it, and getTetherService passes it to
   * TetherReflection.getService.
   */
  private final Context context;

  public WifiTetherPackageHandler(Context context) {
    this.context = context;
  }

  @Override
  public Context getContext() {
    return this.context;
  }

  @Override
  public ResultReceiver createResultReceiver(SingleSubject<SimpleResult> receiver) {
    return TetherMethodV1.InjectorClass.createResultReceiver(this, receiver);
  }

  @Override
  public SimpleResult runTethering()
      throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
      InvocationTargetException {
    return TetherMethodV1.InjectorClass.runTethering(this);
  }

  @Override
  public Object[] buildArgs(SingleSubject<SimpleResult> receiver) {
    return PackageTetherSpec.InjectorClass.buildArgs(this, receiver);
  }

  @Override
  public void prepareTethering() {
    TetherMethodV1.InjectorClass.prepareTethering(this);
  }

  @Override
  public int getApiVersion() {
    return TetherMethodV1.InjectorClass.getApiVersion(this);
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

  @Override
  public String getActionName() {
    return PackageTetherSpec.InjectorClass.getMethodName(this);
  }
}
