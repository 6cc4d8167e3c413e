/*
 * Starts the system contact picker for a result and turns the picked contact URI into
 * `ContactData` through `ContactLookup`. The picker can be narrowed by an optional
 * `CursorMimeType`. An optional timeout is passed to the for-result base class. The result is a
 * success holding the contact, or a failure when either the URI or the lookup is missing. Each
 * nullable field is parceled as a presence int followed by its value.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.ContactsContract;

import com.fenvolia.taskerm.contacts.ContactData;
import com.fenvolia.taskerm.contacts.ContactLookup;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GenericActionPickContact extends GenericActionActivityForResult {
   private final CursorMimeType type;
   private final Long timeoutMs;
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionPickContact.PickContactCreator();

   @Override
   public Single<Intent> getIntentToStartForResult(Activity context) {
      Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
      // With no type, the intent keeps only the pick action and the contacts URI.
      if (this.type != null) {
         intent.setType(this.type.getMimeType());
      }

      Single result = Single.just(intent);
      return result;
   }

   @Override
   public Single<SimpleResult> getResult(Context context, Intent intent) {
      // `getData` is null when the returned intent carries no URI, which leads to the "Couldn't
      // get contact uri" failure.
      Uri contactUri = intent.getData();
      ContactData contactData;
      Single result;
      if (contactUri != null) {
         // A URI that `ContactLookup` cannot resolve gives a separate failure message, so the two
         // error cases stay distinguishable.
         contactData = ContactLookup.findContactByUri(context, contactUri);
         if (contactData != null) {
            result = Single.just(ResultFactory.success(contactData));
            return result;
         } else {
            result = Single.just(ResultFactory.failure("Couldn't get contact for uri"));
            return result;
         }
      } else {
         result = Single.just(ResultFactory.failure("Couldn't get contact uri"));
         return result;
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // The enum is written by name, so renaming a `CursorMimeType` constant breaks restoring an
      // already parceled instance.
      CursorMimeType type = this.type;
      if (type != null) {
         parcel.writeInt(1);
         parcel.writeString(type.name());
      } else {
         parcel.writeInt(0);
      }

      Long timeoutMs = this.timeoutMs;
      // For example, no type and a timeout of 5000 writes 0, then 1 and 5000.
      if (timeoutMs != null) {
         parcel.writeInt(1);
         parcel.writeLong(timeoutMs.longValue());
      } else {
         parcel.writeInt(0);
      }

   }

   public final CursorMimeType getType() {
      return this.type;
   }

   public final Long getTimeoutMs() {
      return this.timeoutMs;
   }

   public GenericActionPickContact(CursorMimeType type, Long timeoutMs) {
      super("GenericActionPickContact", timeoutMs);
      this.type = type;
      this.timeoutMs = timeoutMs;
   }

   // Default-argument constructor: bit 2 of the mask leaves the timeout unset
   public GenericActionPickContact(CursorMimeType type, Long timeoutMs, int mask, DefaultConstructorMarker marker) {
      this(type, (mask & 2) != 0 ? null : timeoutMs);
   }

   public static final class PickContactCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         // Reads the fields in the same order they were written. Each presence int decides whether
         // a value follows, so a 0 yields null without reading further.
         return new GenericActionPickContact(in.readInt() != 0 ? Enum.valueOf(CursorMimeType.class, in.readString()) : null, in.readInt() != 0 ? in.readLong() : null);
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionPickContact[size];
      }
   }
}
