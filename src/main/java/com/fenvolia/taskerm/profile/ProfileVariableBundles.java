package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.os.Bundle;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile variables of a task run as kept in its local variables: the list of entries under
 * %netdinglischandroidtaskermextraprofilevariables (and, for a called task, the caller's under
 * %caller_netdinglischandroidtaskermextraprofilevariables), stored as JSON text.
 */
public final class ProfileVariableBundles {
    public static final String KEY_ENTRIES = "%netdinglischandroidtaskermextraprofilevariables";
    public static final String KEY_CALLER_ENTRIES = "%caller_netdinglischandroidtaskermextraprofilevariables";

    private ProfileVariableBundles() {
    }

    /** Stores the entries, each with the value its variable has in bundle now. */
    public static void putProfileVariableEntries(Bundle bundle, List<ProfileVariableEntry> entries) {
        putEntriesUnderKey(bundle, KEY_ENTRIES, entries);
    }

    /** Stores entries under key; an entry without a value takes the bundle's value of its name. */
    public static void putEntriesUnderKey(Bundle bundle, String key, List<ProfileVariableEntry> entries) {
        JSONArray array = new JSONArray();
        try {
            for (ProfileVariableEntry entry : entries) {
                String value = entry.getValue() != null ? entry.getValue() : bundle.getString(entry.getName());
                JSONObject object = new JSONObject();
                object.put("id", entry.getDefinitionId());
                object.put("data", entry.getDefinitionData());
                object.put("name", entry.getName());
                object.put("readOnly", entry.isReadOnly());
                if (value != null) {
                    object.put("value", value);
                }
                array.put(object);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        bundle.putString(key, array.toString());
    }

    /** The entries this run's variables were set from; null if there are none. */
    public static List<ProfileVariableEntry> getProfileVariableEntries(Bundle bundle) {
        return getEntries(bundle, KEY_ENTRIES);
    }

    /** The entries handed down by the calling task; null if there are none. */
    public static List<ProfileVariableEntry> getCallerEntries(Bundle bundle) {
        return getEntries(bundle, KEY_CALLER_ENTRIES);
    }

    private static List<ProfileVariableEntry> getEntries(Bundle bundle, String key) {
        String json = bundle == null ? null : bundle.getString(key);
        if (json == null) {
            return null;
        }
        List<ProfileVariableEntry> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                entries.add(new ProfileVariableEntry(object.getInt("id"), object.getInt("data"), object.getString("name"), object.optBoolean("readOnly"), object.has("value") ? object.getString("value") : null));
            }
        } catch (JSONException e) {
            return null;
        }
        return entries;
    }

    public static ProfileVariableList toProfileVariableList(List<ProfileVariable> variables) {
        return new ProfileVariableList(variables);
    }

    /** The title of the variable's pickers. */
    public static String bundleOf(ProfileVariable profileVariable) {
        return ProfileVariableBundlesKt.getDialogTitle(profileVariable);
    }

    public static String toOnOffString(DialogResult3 result, String on, String off) {
        return ProfileVariableBundlesKt.toValue(result, on, off);
    }

    /**
     * Lets the user check the picked value before it is used: a text box titled with the label
     * and holding value. Fails when not confirmed.
     */
    public static Single<String> resolveValue(String value, Activity activity, int labelRes) {
        return DialogHelper.showTextInput$default(activity, labelRes, null, value, null, null, null, 4, null);
    }
}
