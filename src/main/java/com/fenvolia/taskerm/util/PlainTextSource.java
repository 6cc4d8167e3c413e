/*
 * Literal text source for a string that must not be null; the check runs only after the superclass
 * has stored it.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

public final class PlainTextSource extends LiteralTextSource {
   public PlainTextSource(String value) {
      super(value);
      Intrinsics.checkParameterIsNotNull(value, "value");
   }
}
