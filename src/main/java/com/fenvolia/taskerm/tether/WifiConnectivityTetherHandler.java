/*
 * Builds a tethering handler from a Context using the TetherMethodV1 helpers for receiver
 * creation, running, preparation and the API version. The ConnectivityStopTethering helpers supply
 * the arguments, the Method from getStopMethod, the action name and the receiver flag. Every
 * override forwards this, so the helpers reach the context and the other overrides through this
 * handler. It differs from ConnectivityTetherIntHandler only in using the V1 helper set.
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

final class WifiConnectivityTetherHandler implements TetherMethodV1, ConnectivityStopTethering {
  private final Context context;

  public WifiConnectivityTetherHandler(Context context) {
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
    return ConnectivityStopTethering.InjectorClass.buildArgs(this, receiver);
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

  public ConnectivityManager getConnectivityManager() {
    return ConnectivityStopTethering.InjectorClass.getConnectivityManager(this);
  }
}
