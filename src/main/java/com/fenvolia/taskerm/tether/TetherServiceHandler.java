/*
 * Combines ShizukuTetherStop, constructed with the same context, with
 * TetherMethodShizuku.InjectorClass helpers for receiver creation, running, preparation and the
 * API version. Any member not overridden here comes from ShizukuTetherStop or the interface.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

final class TetherServiceHandler extends ShizukuTetherStop implements TetherMethodShizuku {
  /**
   * This is a separate copy of the context, even though the constructor also passes the same
   * context to the superclass. getContext returns this field.
   */
  private final Context context;

  public TetherServiceHandler(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public Context getContext() {
    return this.context;
  }

  @Override
  public ResultReceiver createResultReceiver(SingleSubject<SimpleResult> receiver) {
    return TetherMethodShizuku.InjectorClass.createResultReceiver(this, receiver);
  }

  @Override
  public SimpleResult runTethering()
      throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
      InvocationTargetException {
    return TetherMethodShizuku.InjectorClass.runTethering(this);
  }

  @Override
  public void prepareTethering() {
    TetherMethodShizuku.InjectorClass.checkShizukuInstalled(this);
  }

  @Override
  public int getApiVersion() {
    return TetherMethodShizuku.InjectorClass.getApiVersion(this);
  }
}
