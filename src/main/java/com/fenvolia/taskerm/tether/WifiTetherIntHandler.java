/*
 * Builds a tethering handler from a Context that uses the TetherMethodV2 helpers for receiver
 * creation, running, preparation and the API version. IntTetherSpec handles the reflective call: a
 * one-int argument array holding the API version, a Method looked up by action name with one int
 * parameter, and a target object from TetherReflection.getService.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class WifiTetherIntHandler implements TetherMethodV2, IntTetherSpec {
  private final Context context;

  @Override
  public Context getContext() {
    return this.context;
  }

  public WifiTetherIntHandler(Context context) {
    this.context = context;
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
    return IntTetherSpec.InjectorClass.buildArgs(this, receiver);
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
    return IntTetherSpec.InjectorClass.isEnabled(this);
  }

  @Override
  public Method getTetherMethod() throws NoSuchMethodException {
    return IntTetherSpec.InjectorClass.getTetherMethod(this);
  }

  @Override
  public Object getTetherService() throws IllegalAccessException, NoSuchFieldException {
    return IntTetherSpec.InjectorClass.getTetherService(this);
  }

  @Override
  public String getActionName() {
    return IntTetherSpec.InjectorClass.getMethodName(this);
  }
}
