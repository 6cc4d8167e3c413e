/*
 * Service-run action that stores a boolean preference. It can optionally dismiss a notification
 * afterwards, cancelling the given id through both `NotificationInfo2` and `TaskerNotification`.
 * The three fields are parceled as string, int flag and string, in that order, and read back the
 * same way.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.content.Context;
import android.os.Parcel;

import com.fenvolia.taskerm.notification.NotificationInfo2;
import com.fenvolia.taskerm.notification.TaskerNotification;
import com.fenvolia.taskerm.preferences.PreferencesHelper;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.CoroutineScope;

public final class GenericActionServiceSetBooleanPrefState extends GenericActionService {
   private final String prefKey;
   private final boolean value;
   private final String notificationIdToCancel;
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionServiceSetBooleanPrefState.SetBooleanPrefStateCreator();

   @Override
   public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) {
      Context androidContext = (Context)context;
      // The value is written under `prefKey` with the preferences state obtained from the same
      // context.
      PreferencesHelper.setValue(androidContext, this.prefKey, this.value, PreferencesHelper.preferencesState(androidContext));
      String notificationIdToCancel = this.notificationIdToCancel;
      // With no notification id, only the preference changes.
      if (notificationIdToCancel != null) {
         // The same id is cancelled in two places, so a notification tracked by either mechanism
         // is dismissed.
         NotificationInfo2.Companion.cancelById(androidContext, notificationIdToCancel);
         TaskerNotification.cancel(androidContext, notificationIdToCancel);
      }

      Single result = Single.just(new SuccessResult());
      return result;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.prefKey);
      // The boolean travels as 1 or 0, and the creator turns any non-zero int back into true.
      parcel.writeInt(this.value ? 1 : 0);
      parcel.writeString(this.notificationIdToCancel);
   }

   public final String getPrefKey() {
      return this.prefKey;
   }

   public final boolean getValue() {
      return this.value;
   }

   public final String getNotificationIdToCancel() {
      return this.notificationIdToCancel;
   }

   public GenericActionServiceSetBooleanPrefState(String prefKey, boolean value, String notificationIdToCancel) {
      // The id is fixed and differs from the class name, so every instance shares
      // "GenericActionServiceSetBooleanPref".
      super("GenericActionServiceSetBooleanPref");
      this.prefKey = prefKey;
      this.value = value;
      this.notificationIdToCancel = notificationIdToCancel;
   }

   // Default-argument constructor: bit 4 of the mask leaves no notification to cancel
   public GenericActionServiceSetBooleanPrefState(String prefKey, boolean value, String notificationIdToCancel, int mask, DefaultConstructorMarker marker) {
      this(prefKey, value, (mask & 4) != 0 ? null : notificationIdToCancel);
   }

   public static final class SetBooleanPrefStateCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Arguments are evaluated left to right, which matches the written order of key, flag and
         // notification id.
         return new GenericActionServiceSetBooleanPrefState(in.readString(), in.readInt() != 0, in.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionServiceSetBooleanPrefState[size];
      }
   }
}
