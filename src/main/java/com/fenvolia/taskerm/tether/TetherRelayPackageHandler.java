/*
 * Forms a tethering handler from a Context by joining two helper sets. TetherMethodV2 provides
 * receiver creation, running, preparation and the API version. TetherStartArgsWithPackage provides
 * the arguments, the Method, the target object, the action name and the receiver flag. It matches
 * TetherReflectPackageHandler except for using the V2 helper set, and every override passes this
 * to its helper.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TetherRelayPackageHandler implements TetherMethodV2, TetherStartArgsWithPackage {
  private final Context context;

  public TetherRelayPackageHandler(Context context) {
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
    return TetherStartArgsWithPackage.InjectorClass.buildArgs(this, receiver);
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
