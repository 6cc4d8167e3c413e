/*
 * Formats a string resource with its arguments once, during construction, and keeps the result as
 * a literal, so resolve returns the same text whatever context it is later given.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class FormattedTextSource extends LiteralTextSource {
   public FormattedTextSource(Context context, int formatResId, Object... args) {
      // Arrays.copyOf hands the formatter a copy of the varargs array; the null checks below can
      // only run after super, so they come after the formatting.
      super(ResourceStrings.getString(formatResId, context, Arrays.copyOf(args, args.length)));
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(args, "paramsForFormat");
   }
}
