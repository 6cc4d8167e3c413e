package net.ixletro.android.taskerm;

import android.content.Context;

/** A profile as the profile list shows it. */
public abstract class TaskerProfile extends Profile {
    private boolean expanded;

    protected TaskerProfile(int id) {
        super(id);
    }

    protected TaskerProfile(PackedObject packed) {
        super(packed);
    }

    /** The title of the profile in lists: its name, or the names of its contexts for one without a name. */
    public String makeTitleText(Context context) {
        if (hasName()) return name;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getContextCount(); i++) {
            if (text.length() > 0) text.append(", ");
            text.append(getContext(i).getName(context));
        }
        return text.length() == 0 ? getDisplayName(context) : text.toString();
    }

    /** Shows the profile opened out in the list, with its contexts and tasks. */
    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
