/*
 * Declares what each tether spec must supply for a reflective call: arguments built for a result
 * subject, the target object, the Method, and the backing context.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.Method;

interface TetherSession extends NamedAction, ApiVersioned {

  Object[] buildArgs(SingleSubject<SimpleResult> paramSingleSubject) throws IOException;

  Object getTetherService() throws IllegalAccessException, NoSuchFieldException;

  Method getTetherMethod() throws NoSuchMethodException;

  Context getContext();
}
