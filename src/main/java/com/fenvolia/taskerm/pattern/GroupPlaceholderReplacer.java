package com.fenvolia.taskerm.pattern;

import c.f.b.m;
import c.f.b.x;
import c.l.p;

// Puts the group content collected so far in place of the marker inside the group pattern.
final class GroupPlaceholderReplacer extends m implements c.f.a.a_2 {
    final String groupValue;
    final x.d_2 replacementRef;

    GroupPlaceholderReplacer(String groupValue, x.d_2 replacementRef) {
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
        return p.a(str, "AJIKJI!)(/){{][€]", (String) this.replacementRef.a, false, 4, null);
    }
}
