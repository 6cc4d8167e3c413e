/*
 * Base of the text sources: resolve turns a source into a String using a Context. The no-argument
 * constructor is private, so subclasses go through the marker constructor, which ignores its
 * argument.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

public abstract class TextSource {
   private TextSource() {
   }

   public TextSource(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }

   public abstract String resolve(Context context);
}
