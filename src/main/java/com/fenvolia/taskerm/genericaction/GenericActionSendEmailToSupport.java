/*
 * Service-run action that hands a title and a body text to `ContextUtils.sendEmail` and then
 * reports success. Both strings are parceled in order, title first.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.content.Context;
import android.os.Parcel;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

public final class GenericActionSendEmailToSupport extends GenericActionService {
   private final String title;
   private final String text;
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionSendEmailToSupport.SendEmailToSupportCreator();

   @Override
   public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) {
      // Success is returned without checking any outcome of `sendEmail`.
      ContextUtils.sendEmail((Context)context, this.title, this.text, null);
      Single result = Single.just(new SuccessResult());
      return result;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.title);
      parcel.writeString(this.text);
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getText() {
      return this.text;
   }

   public GenericActionSendEmailToSupport(String title, String text) {
      // Goes through the default-argument constructor with mask 1, so each instance gets a random
      // UUID as its id.
      super(null, 1, null);
      this.title = title;
      this.text = text;
   }

   public static final class SendEmailToSupportCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Reads title then text, the same order `writeToParcel` uses.
         return new GenericActionSendEmailToSupport(in.readString(), in.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionSendEmailToSupport[size];
      }
   }
}
