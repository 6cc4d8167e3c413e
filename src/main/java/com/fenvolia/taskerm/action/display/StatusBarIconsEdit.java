/*
 * Runs the status-bar-icons editor. It shows a tip when configured, gives every argument a button,
 * and on a button press opens a multi-choice dialog of fixed status-bar icon ids, with the icons
 * already in the input's hide list preselected. Each id is wrapped in an IconItem, which pairs the
 * raw id with a display name looked up through StatusBarIconNames.
 */
package com.fenvolia.taskerm.action.display;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.NamedValue;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class StatusBarIconsEdit extends SecureSettingEdit<StatusBarIconsArgs> {
    public StatusBarIconsEdit(ActionEdit actionEdit, SecureSettingAction<StatusBarIconsArgs> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, StatusBarIconsArgs input) {
        // The dialog offers exactly this fixed list; an id added here shows up as a choice, with
        // its name taken from StatusBarIconNames.fromId.
        Iterable iconIds = (Iterable) kotlin.collections.CollectionsKt.listOf(new String[]{"airplane", "alarm_clock", "battery", "bluetooth", "cast", "cdma_eri", "clock", "com.samsung.rcs", "data_connection", "data_saver", "ethernet", "face", "felica_lock", "femtoicon", "gesture", "glove", "gps", "headset", "hotspot", "ime", "ims_volte", "keyguard_wakeup", "knox_container", "lbs", "location", "managed_profile", "mobile", "mute", "nfc", "nfc_on", "phone_evdo_signal", "phone_signal", "phone_signal_second_sub", "popup", "power_saver", "private_mode", "rotate", "safezone", "secure", "smart_bonding", "smart_network", "smart_scroll", "speakerphone", "sync_active", "sync_failing", "toddler", "tty", "volte", "volume", "vowifi", "wearable_gear", "wifi", "wifi_ap", "wifi_oxygen", "wifi_p2p", "wimax", "zen", "left_clock_position", "right_clock_position", "middle_clock_position", "nw_booster"});
        // Because iconIds is a List, the capacity is its size; the 10 is only used for iterables
        // that are not collections.
        Collection icons = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iconIds, 10));
        for (Object iconId : iconIds) {
            icons.add(new IconItem((String) iconId));
        }
        // args.getIndex() tells the dialog which argument to fill, and input.getIconsToHide()
        // supplies the current selection.
        ActionEditHelper2.showMultiChoiceDialog$default(this, (List) icons, R.string.dt_icon_to_hide, args.getIndex(), helperActivityActionEdit, input.getIconsToHide(), null, false, null, null, 240, null);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        // The tip is shown on every configure call, after the base setup.
        ActionEditHelper2.okPrompt$default(this, R.string.tip_status_bar_icons, 0, 2, null);
    }

    @Override
    public boolean hasButton(int id) {
        // Every argument id reports a button, so onButtonClicked can fire for any of them.
        return true;
    }

    /**
     * getLabel returns the raw id such as "wifi", while toString returns the looked-up name, so
     * code that reads the label and code that formats the item see different strings.
     */
    private static final class IconItem implements NamedValue {
        private final String itemId;
        private final String itemName;

        public IconItem(String id) {
            this(id, StatusBarIconNames.fromId(id));
        }

        public IconItem(String id, String name) {
            this.itemId = id;
            this.itemName = name;
        }

        @Override
        public String getLabel() {
            return this.itemId;
        }

        @Override
        public String toString() {
            return this.itemName;
        }
    }
}
