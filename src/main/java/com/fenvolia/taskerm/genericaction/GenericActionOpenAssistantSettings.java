/*
 * Opens the system screen for managing the assistant app, using the intent supplied by
 * `ManifestPermissions` through the intent-based for-result base class. The action has no fields.
 * Parceling writes only a 1 marker, and the creator builds a fresh instance when it reads a
 * non-zero int.
 */
package com.fenvolia.taskerm.genericaction;

import android.os.Parcel;

import net.ixletro.android.taskerm.ManifestPermissions;

public final class GenericActionOpenAssistantSettings extends GenericActionActivityForResultForIntent {
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionOpenAssistantSettings.OpenAssistantSettingsCreator();

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(1);
   }

   public GenericActionOpenAssistantSettings() {
      super(ManifestPermissions.getAssistantSettingsManagementIntent(), null, null, null, 14, null);
   }

   public static final class OpenAssistantSettingsCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // A zero marker yields null instead of an instance.
         return in.readInt() != 0 ? new GenericActionOpenAssistantSettings() : null;
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionOpenAssistantSettings[size];
      }
   }
}
