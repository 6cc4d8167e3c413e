/*
 * Looks up its string resource again on every resolve, with the given context and no format
 * arguments, rather than fixing the text at construction.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceTextSource extends TextSource {
    private final int resourceId;

   public ResourceTextSource(int resourceId) {
      super(null);
      this.resourceId = resourceId;
   }

   @Override
   public String resolve(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return ResourceStrings.getString(resourceId, context, new Object[0]);
   }
}
