/*
 * Forms a tethering handler from a Context by joining two helper sets. TetherMethodV1 provides
 * receiver creation, running, preparation and the API version. TetherStartArgsWithPackage provides
 * the argument array, the Method, the target object, the action name and the receiver flag. Each
 * override forwards this, so the helpers reach the context and the other overrides through the
 * handler.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TetherReflectPackageHandler implements TetherMethodV1, TetherStartArgsWithPackage {
  private final Context context;

  public TetherReflectPackageHandler(Context context) {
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
    return TetherStartArgsWithPackage.InjectorClass.buildArgs(this, receiver);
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
    return TetherStartArgsWithPackage.InjectorClass.isTetherEnabled(this);
  }

  @Override
  public Method getTetherMethod() throws NoSuchMethodException {
    return TetherStartArgsWithPackage.InjectorClass.getTetherMethod(this);
  }

  @Override
  public Object getTetherService() throws IllegalAccessException, NoSuchFieldException {
    return TetherStartArgsWithPackage.InjectorClass.getTetherTarget(this);
  }

  @Override
  public String getActionName() {
    return TetherStartArgsWithPackage.InjectorClass.getTetherName(this);
  }
}
