package com.fenvolia.taskerm.pattern;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

// Puts the group content collected so far in place of the marker inside the group pattern.
final class GroupPlaceholderReplacer extends Lambda implements kotlin.jvm.functions.Function0 {
    final String groupValue;
    final Ref.ObjectRef replacementRef;

    GroupPlaceholderReplacer(String groupValue, Ref.ObjectRef replacementRef) {
        super(0);
        this.groupValue = groupValue;
        this.replacementRef = replacementRef;
    }

    @Override
    public Object invoke() {
        return replace();
    }

    /**
     * Reads the shared holder on each call, so text added after construction is included. With
     * content \d+, the plain group becomes (\d+).
     */
    public final String replace() {
        String str = this.groupValue;
        return StringsKt.replace(str, "AJIKJI!)(/){{][€]", (String) this.replacementRef.element, false);
    }
}
