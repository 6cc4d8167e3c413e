/*
 * Holds nine dialog settings that are fixed once the constructor has run and are read back through
 * plain getters. Nothing in the class builds, shows or changes a dialog.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable dialog settings. title and negativeButtonText go through the same Intrinsics.checkParameterIsNotNull call as context;
 * message and positiveButtonText do not. The config keeps a reference to the given Context for as
 * long as it lives.
 */
public final class DialogConfig {
   private final Context context;
   private final String title;
   private final String message;
   private final String positiveButtonText;
   private final String negativeButtonText;
   /**
    * No range check is applied to these four fields: iconId, both flags and durationMillis are
    * stored as given, so a zero icon id or a negative duration passes through unchanged.
    */
   private final int iconId;
   private final boolean autoDismiss;
   private final boolean showProgress;
   private final long durationMillis;

   public final Context getContext() {
      return this.context;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getPositiveButtonText() {
      return this.positiveButtonText;
   }

   public final String getNegativeButtonText() {
      return this.negativeButtonText;
   }

   public final int getIconId() {
      return this.iconId;
   }

   public final boolean getAutoDismiss() {
      return this.autoDismiss;
   }

   public final boolean getShowProgress() {
      return this.showProgress;
   }

   public final long getDurationMillis() {
      return this.durationMillis;
   }

   public DialogConfig(Context context, String title, String message, String positiveButtonText, String negativeButtonText, int iconId, boolean autoDismiss, boolean showProgress, long durationMillis) {
      // The checks run before any field is assigned, so a null here throws before a usable object
      // exists; for a null message or positiveButtonText, the matching getter returns null.
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(title, "title");
      Intrinsics.checkParameterIsNotNull(negativeButtonText, "negativeButtonText");
      this.context = context;
      this.title = title;
      this.message = message;
      this.positiveButtonText = positiveButtonText;
      this.negativeButtonText = negativeButtonText;
      this.iconId = iconId;
      this.autoDismiss = autoDismiss;
      this.showProgress = showProgress;
      this.durationMillis = durationMillis;
   }
}
