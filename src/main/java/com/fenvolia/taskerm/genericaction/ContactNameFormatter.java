/*
 * Turns a contact into an entry for a list dialog. It is a single shared one-argument function
 * object: `invoke` casts its argument to `ContactData` and builds a `DialogItem` labelled with the
 * contact's name, or "Unknown" when the name is null.
 */
package com.fenvolia.taskerm.genericaction;

import com.fenvolia.taskerm.contacts.ContactData;
import com.fenvolia.taskerm.dialog.DialogItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ContactNameFormatter extends Lambda implements Function1 {
   public static final ContactNameFormatter INSTANCE = new ContactNameFormatter();

   @Override
   public Object invoke(Object o) {
      return this.toDialogItem((ContactData)o);
   }

   public final DialogItem toDialogItem(ContactData it) {
      String name = it.getName();
      if (name == null) {
         name = "Unknown";
      }

      return new DialogItem(name, null, false, 6, null);
   }

   ContactNameFormatter() {
      super(1);
   }
}
