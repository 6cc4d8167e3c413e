/*
 * Base for one editable setting on the Settings activity, tying a preference key and default value
 * to a view found by id, along with a label id, title string and help entry. Saving runs from view
 * to preferences: readFromView, then writeValue into an editor the caller owns. Loading runs the
 * other way: readPreference, then writeToView. Both directions do nothing when the activity has no
 * view with viewId, so an item whose layout lacks that view is skipped silently. Subclasses supply
 * the four conversion hooks.
 */
package com.fenvolia.taskerm.settings;

import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.Settings;

public abstract class SettingItem<TValue, TView extends View> {
    private final Settings context;
    private final String key;
    private final TValue defaultValue;
    private final int labelViewId;
    private final int titleResId;
    private final int viewId;
    private final HelpTextSetting helpInfo;

    /**
     * Only context and key are null-checked. defaultValue and helpInfo are stored as given, so
     * null reaches subclasses and callers unchanged.
     */
    public SettingItem(Settings context, String key, TValue defaultValue, int labelViewId, int titleResId, int viewId, HelpTextSetting helpInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        this.context = context;
        this.key = key;
        this.defaultValue = defaultValue;
        this.labelViewId = labelViewId;
        this.titleResId = titleResId;
        this.viewId = viewId;
        this.helpInfo = helpInfo;
    }

    public final Settings getContext() {
        return this.context;
    }

    public final String getKey() {
        return this.key;
    }

    public final TValue getDefaultValue() {
        return this.defaultValue;
    }

    public final int getLabelViewId() {
        return this.labelViewId;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    public final int getViewId() {
        return this.viewId;
    }

    public final HelpTextSetting getHelpInfo() {
        return this.helpInfo;
    }

    /**
     * The cast is unchecked. A view of the wrong class only surfaces as a ClassCastException where
     * a subclass uses it as its concrete type.
     */
    public final TView getView() {
        return (TView) (View) this.context.findViewById(this.viewId);
    }

    /**
     * Only fills the editor. The caller must apply or commit it for the value to be persisted.
     */
    public final void saveToEditor(SharedPreferences.Editor editor) {
        Intrinsics.checkNotNullParameter(editor, "settingsEditor");
        TView t;
        if ((t = getView()) != null) {
            TView it = t;
            writeValue(editor, readFromView(it));
            return;
        }

    }

    public final void loadIntoView(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "settingsEditor");
        TView t;
        if ((t = getView()) != null) {
            TView it = t;
            writeToView(it, readPreference(preferences));
            return;
        }

    }

    protected abstract TValue readFromView(TView view);

    protected abstract void writeValue(SharedPreferences.Editor editor, TValue value);

    protected abstract void writeToView(TView view, TValue value);

    protected abstract TValue readPreference(SharedPreferences preferences);
}
