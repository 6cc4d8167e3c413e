/*
 * Lets the user pick a contact that has data of one given mime type. A progress dialog is shown
 * while the matching contacts are loaded. Inside the progress callback, a list dialog labelled
 * through `ContactNameFormatter` is run, and the result waits on the user's choice. The picked
 * `ContactData` becomes a success result. Only the mime type is parceled.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;

import com.fenvolia.taskerm.contacts.ContactData;
import com.fenvolia.taskerm.contacts.ContactLookup;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.dialog.ProgressDialog;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.ThemeUtils;

public final class GenericActionPickContactWithMimeType extends GenericActionDialog {
   private final String mimetype;
   public static final android.os.Parcelable.Creator CREATOR = new GenericActionPickContactWithMimeType.PickContactWithMimeTypeCreator();

   // Loads the contacts with this mime type behind a progress dialog, then lets the user pick one
   @Override
   public Single<SimpleResult> showDialog(final ActivityGenericAction activity, int requestCode) {
      return ProgressDialog.Companion.showProgress((Context)activity, R.string.getting_contacts, (Function0)(new Function0() {
         // Runs as the progress callback and blocks twice: once on the contact query and once on
         // the dialog via `blockingGet`.
         public final TaskResult<ContactData, MessageError> pickContact() {
            List contacts = ContactLookup.findContactsByMimeType((Context)activity, GenericActionPickContactWithMimeType.this.getMimetype());
            // Each contact is shown with the label `ContactNameFormatter` gives it, so a contact
            // without a name appears as "Unknown".
            ContactData selection = (ContactData)((DialogResult)DialogRunner.run(new BaseListDialog((Activity)activity, R.string.an_contact_via_app, contacts, false, (Function1)ContactNameFormatter.INSTANCE, null, null, Boolean.valueOf(true), null, Integer.valueOf(ThemeUtils.getThemeResId((Context)activity)), null, null, null, null, null, null, 64872, null)).blockingGet()).getSelection();
            // A dialog closed without a choice throws instead of returning a failure result.
            if (selection == null) {
               throw new RuntimeException("No contact Selected");
            } else {
               return ResultFactory.success(selection);
            }
         }

         @Override
         public Object invoke() {
            return this.pickContact();
         }
      }));
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // The mime type is the only state, and the creator reads it back as a single string.
      parcel.writeString(this.mimetype);
   }

   public final String getMimetype() {
      return this.mimetype;
   }

   public GenericActionPickContactWithMimeType(String mimetype) {
      super("GenericActionPickContactWithMimeType");
      this.mimetype = mimetype;
   }

   public static final class PickContactWithMimeTypeCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         return new GenericActionPickContactWithMimeType(in.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         return new GenericActionPickContactWithMimeType[size];
      }
   }
}
