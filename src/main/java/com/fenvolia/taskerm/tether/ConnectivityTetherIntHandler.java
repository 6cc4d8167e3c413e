/*
 * Builds a tethering handler from a Context by combining two sets of static helpers.
 * TetherMethodV2.InjectorClass covers the receiver, the run step, preparation and the API version.
 * ConnectivityStopTethering.InjectorClass covers the arguments, the Method from getStopMethod, the
 * action name and the receiver flag. Every override forwards this to its helper, so a helper that
 * needs the context or another override reaches it through this handler.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ConnectivityTetherIntHandler implements TetherMethodV2, ConnectivityStopTethering {
  private final Context context;

  public ConnectivityTetherIntHandler(Context context) {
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
    return ConnectivityStopTethering.InjectorClass.buildArgs(this, receiver);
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
    return ConnectivityStopTethering.InjectorClass.isTetherEnabled(this);
  }

  @Override
  public Method getTetherMethod() throws NoSuchMethodException {
    return ConnectivityStopTethering.InjectorClass.getStopMethod(this);
  }

  @Override
  public Object getTetherService() {
    return getConnectivityManager();
  }

  @Override
  public String getActionName() {
    return ConnectivityStopTethering.InjectorClass.getTetherName(this);
  }

  /**
   * Public beyond the interface contract. It is also what getTetherService returns, so both
   * callers see the same ConnectivityManager source.
   */
  public ConnectivityManager getConnectivityManager() {
    return ConnectivityStopTethering.InjectorClass.getConnectivityManager(this);
  }
}
