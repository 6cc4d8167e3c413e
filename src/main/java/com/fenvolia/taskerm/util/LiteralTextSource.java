/*
 * Holds a fixed string as a TextSource: resolve only null-checks its context and returns the
 * stored value, which this class itself lets be null.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class LiteralTextSource extends TextSource {
    private final String value;

   public LiteralTextSource(String value) {
      super(null);
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   @Override
   public String resolve(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return value;
   }
}
