/*
 * Immutable record holding a required tag and package name plus an optional label and optional
 * small and large icon ids, any of which may be null.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

public final class TagPackageInfo {
   private final String tag;
   private final String packageName;
   private final String label;
   private final Integer smallIconId;
   private final Integer largeIconId;

   public final String getTag() {
      return this.tag;
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final String getLabel() {
      return this.label;
   }

   public final Integer getSmallIconId() {
      return this.smallIconId;
   }

   public final Integer getLargeIconId() {
      return this.largeIconId;
   }

   public TagPackageInfo(String tag, String packageName, String label, Integer smallIconId, Integer largeIconId) {
      Intrinsics.checkParameterIsNotNull(tag, "tag");
      Intrinsics.checkParameterIsNotNull(packageName, "packageName");
      this.tag = tag;
      this.packageName = packageName;
      this.label = label;
      this.smallIconId = smallIconId;
      this.largeIconId = largeIconId;
   }

   // Kotlin default-argument bridge: set bits of mask leave the optional arguments null
   public TagPackageInfo(String tag, String packageName, String label, Integer smallIconId, Integer largeIconId, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // Bits 4, 8 and 0x10 null the label, the small icon and the large icon; for example, mask
      // 0x18 keeps the label and nulls both icons. Bits 1 and 2 are not read, so tag and
      // packageName always come from the arguments.
      this(tag, packageName, (mask & 4) != 0 ? null : label, (mask & 8) != 0 ? null : smallIconId,
              (mask & 0x10) != 0 ? null : largeIconId);
   }
}
