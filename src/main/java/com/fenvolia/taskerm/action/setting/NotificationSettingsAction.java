/*
 * Declares the notification settings action: its spec, a minimum app version code, Android 8 as
 * the lowest SDK, and factories for its editor and its empty input. Execution comes from
 * SettingExecuteAction, which starts an activity.
 */
package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.helper.ActionEditHelper2;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class NotificationSettingsAction extends SettingExecuteAction {
    @Override
    public Integer getMinVersionCode() {
        // Returns the field, which holds 5178; this is a separate check from getMinSdk.
        return this.minVersionCode;
    }

    /** The version code above is the app's; channel settings need Android 8. */
    @Override
    public Integer getMinSdk() {
        return 26;
    }

    public NotificationChannelEdit createEdit(ActionEdit actionEdit) {
        return new NotificationChannelEdit(actionEdit, this);
    }

    public ChannelSettingsInput createInput() {
        return new ChannelSettingsInput(null, null, 3, null);
    }

    /**
     * The untyped overloads forward to the typed factories, so createEdit(Object) and
     * getEditHelper both yield a NotificationChannelEdit.
     */
    @Override
    public Object createEdit(Object edit) {return createEdit((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 getEditHelper(HasArgsEdit edit) {
        return (ActionEditHelper2) createEdit((ActionEdit) edit);
    }

    @Override
    public Object newInput() {
        return createInput();
    }

    private final int minVersionCode = 5178;

    public NotificationSettingsAction() {
        // The spec values are positional; the package and category arguments share the same text
        // format string.
        super(new ActionSpec(337, R.string.an_notification_settings, 30, 0, "notification_settings", 1, R.string.pl_package, "t:1:?", 0, 1, 1, R.string.pl_category, "t:1:?", 0, 1));
    }
}
