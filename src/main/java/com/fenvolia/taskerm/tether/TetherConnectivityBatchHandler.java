/*
 * Builds a tethering handler from a Context using the TetherMethodV1 helpers for receiver
 * creation, running, preparation and the API version. The StartCallbackTethering helpers supply
 * the arguments, the Method from getStartMethod, the action name and the receiver flag. Every
 * override passes this, so the helpers reach the context and the other overrides through this
 * handler. It differs from ConnectivityRelayHandler only in using the V1 helper set.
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

final class TetherConnectivityBatchHandler implements TetherMethodV1, StartCallbackTethering {
  private final Context context;

  public TetherConnectivityBatchHandler(Context context) {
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
  public Object[] buildArgs(SingleSubject<SimpleResult> receiver) throws IOException {
    return StartCallbackTethering.InjectorClass.buildArgs(this, receiver);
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
    return StartCallbackTethering.InjectorClass.isTetherEnabled(this);
  }

  @Override
  public Method getTetherMethod() throws NoSuchMethodException {
    return StartCallbackTethering.InjectorClass.getStartMethod(this);
  }

  @Override
  public Object getTetherService() {
    return getConnectivityManager();
  }

  @Override
  public String getActionName() {
    return StartCallbackTethering.InjectorClass.getTetherName(this);
  }

  public ConnectivityManager getConnectivityManager() {
    return StartCallbackTethering.InjectorClass.getConnectivityManager(this);
  }
}
