/*
 * Makes a tethering handler from a Context by joining the TetherMethodV1 helpers, for receiver
 * creation, running, preparation and the API version, with the TetherIntRelay helpers, for the
 * arguments, Method, target object, action name and receiver flag. Each override hands this to a
 * static helper, so the helpers obtain the context and the other overrides through this handler.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TetherIntReflectHandler implements TetherMethodV1, TetherIntRelay {
  private final Context context;

  public TetherIntReflectHandler(Context context) {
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
    return TetherIntRelay.InjectorClass.buildArgs(this, receiver);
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
    return TetherIntRelay.InjectorClass.isTetherEnabled(this);
  }

  @Override
  public Method getTetherMethod() throws NoSuchMethodException {
    return TetherIntRelay.InjectorClass.getTetherMethod(this);
  }

  @Override
  public Object getTetherService() throws IllegalAccessException, NoSuchFieldException {
    return TetherIntRelay.InjectorClass.getTetherTarget(this);
  }

  @Override
  public String getActionName() {
    return TetherIntRelay.InjectorClass.getTetherName(this);
  }
}
