/*
 * Drives the edit screen for the contact-via-app action. It gives arguments 2 and 1 pick buttons:
 * a mimetype picker for the entered contact, and a contact dialog that yields the picked contact's
 * name. Arguments 3 and 4 are shown only for text mimetypes, and argument 4 also only once text is
 * set. Watchers on arguments 2 and 3 call refreshArgs so isArgHidden is re-run for the arguments
 * that depend on them.
 */
package com.fenvolia.taskerm.action.phone;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

public final class ContactActionEdit extends ActionEditHelper<ContactViaAppInput> {
    public ContactActionEdit(ActionEdit actionEdit, ActionBase<ContactViaAppInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    protected com.fenvolia.taskerm.helper.ActionEditHelper2.ActionEntry[] getActionEntries() {
        ContactViaAppInput input = getInput();
        // Argument 2 gets the mimetype picker and argument 1 the contact dialog. Each entry
        // captures the input read here, so a pick uses the values current when the entries were
        // built.
        return new com.fenvolia.taskerm.helper.ActionEditHelper2.ActionEntry[]{
                new com.fenvolia.taskerm.helper.ActionEditHelper2.ActionEntry(2, false, (Function1) new ContactViaAppLookup(input), 2, null),
                new com.fenvolia.taskerm.helper.ActionEditHelper2.ActionEntry(1, false, (Function1) new DialogContactLookup(input), 2, null)
        };
    }

    @Override
    public boolean isArgHidden(int configurationId) {
        // Argument 0 is never shown in this editor, whatever the input holds.
        if (configurationId == 0) {
            return true;
        }
        ContactViaAppInput input = getInput();
        // Arguments 3 and 4 apply only when the chosen mimetype is a text one.
        boolean isSpecificContactPhoneOrEmail = ContactViaAppUtils.isTextMimetype(input.getMimetype());
        if (configurationId == 3) {
            return !isSpecificContactPhoneOrEmail;
        } else if (configurationId == 4) {
            // Argument 4 also stays hidden without text: null text hides it, and so does empty
            // text, for example "" has length 0 and returns true.
            return !isSpecificContactPhoneOrEmail || (((CharSequence) input.getText()) == null || ((CharSequence) input.getText()).length() == 0);
        } else {
            return false;
        }
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getWatcherMap() {
        // A change to argument 2 can affect both 3 and 4, while a change to argument 3 affects
        // only 4.
        return MapsKt.mapOf(new Pair(2, new ViaAppOnListener()), new Pair(3, new ViaAppOffListener()));
    }

    final class ContactViaAppLookup extends Lambda implements Function1 {
        private final ContactViaAppInput input;

        ContactViaAppLookup(ContactViaAppInput input) {
            super(1);
            this.input = input;
        }

        @Override
        public Object invoke(Object obj) {
            // The argument index arrives boxed as a Number; pick does not use it.
            return pick(((Number) obj).intValue());
        }

        public final Single<String> pick(int argIndex) {
            // Opens the mimetype picker for the contact held in the captured input, using the edit
            // activity as the host.
            return ContactViaAppUtils.pickMimetype((Activity) ContactActionEdit.this.getActionEdit(), input.getContact());
        }
    }

    final class DialogContactLookup extends Lambda implements Function1 {
        private final ContactViaAppInput input;

        DialogContactLookup(ContactViaAppInput input) {
            super(1);
            this.input = input;
        }

        @Override
        public Object invoke(Object obj) {
            return pick(((Number) obj).intValue());
        }

        public final Single<String> pick(int argIndex) {
            // The contact dialog is filtered by the current mimetype and mapped to the contact's
            // name. A contact without a name makes the Single fail with the extractor's exception
            // instead of emitting.
            Single single = DialogHelper.dialogPickContact((Context) ContactActionEdit.this.getActionEdit(), input.getMimetype(), null, null, 12, null)
                    .map((Function) ContactNameExtractor.INSTANCE);
            return single;
        }
    }

    final class ViaAppOnListener extends Lambda implements Function1 {
        ViaAppOnListener() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onChanged((String) obj);
            return Unit.INSTANCE;
        }

        public final void onChanged(String contact) {
            // Refreshes first so the visibility of 3 and 4 follows the new value, then shows the
            // tip only when the new value is a text mimetype.
            ContactActionEdit.this.refreshArgs(new int[]{3, 4});
            if (ContactViaAppUtils.isTextMimetype(contact)) {
                ContactActionEdit.this.showTip(R.string.contact_via_app_text_screen_must_be_on);
            }
        }
    }

    final class ViaAppOffListener extends Lambda implements Function1 {
        ViaAppOffListener() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onChanged((String) obj);
            return Unit.INSTANCE;
        }

        public final void onChanged(String contact) {
            // Only argument 4's visibility depends on this argument.
            ContactActionEdit.this.refreshArgs(new int[]{4});
        }
    }
}
