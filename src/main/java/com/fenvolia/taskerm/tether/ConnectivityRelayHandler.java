/*
 * Builds a tethering handler from a Context by pairing two sets of static helpers.
 * TetherMethodV2.InjectorClass supplies receiver creation, the run step, preparation and the API
 * version. StartCallbackTethering.InjectorClass supplies the argument array, the Method from
 * getStartMethod, the action name and the receiver flag. Each override passes this, so any helper
 * that needs the context or another piece of the spec reads it back through this handler.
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

final class ConnectivityRelayHandler implements TetherMethodV2, StartCallbackTethering {
  /**
   * Set once by the constructor without a null check and returned by getContext for the helpers to
   * use.
   */
  private final Context context;

  public ConnectivityRelayHandler(Context context) {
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
  public Object[] buildArgs(SingleSubject<SimpleResult> receiver) throws IOException {
    return StartCallbackTethering.InjectorClass.buildArgs(this, receiver);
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
    return StartCallbackTethering.InjectorClass.isTetherEnabled(this);
  }

  @Override
  public Method getTetherMethod() throws NoSuchMethodException {
    return StartCallbackTethering.InjectorClass.getStartMethod(this);
  }

  /**
   * The target object is the ConnectivityManager from the helper rather than a reflected service,
   * so this override declares no IllegalAccessException or NoSuchFieldException.
   */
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
