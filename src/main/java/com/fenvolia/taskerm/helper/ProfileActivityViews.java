/*
 * Gives ViewProvider the views of a ProfileProperties activity. Only getContentView reads the
 * activity; the title, edit text, subtitle and value members pass this object to ViewProvider's
 * shared default implementations.
 */
package com.fenvolia.taskerm.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.ixletro.android.taskerm.ProfileProperties;

public final class ProfileActivityViews implements ViewProvider {

    private final ProfileProperties activity;

    public ProfileActivityViews(ProfileProperties activity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    public void setTitle(String title) {
        ViewProvider.ViewProviderDefaults.setTitle(this, title);
    }

    @Override
    public EditText getEditText() {
        return ViewProvider.ViewProviderDefaults.getEditText(this);
    }

    @Override
    public TextView getTitleView() {
        return ViewProvider.ViewProviderDefaults.getTitleView(this);
    }

    @Override
    public TextView getSubtitleView() {
        return ViewProvider.ViewProviderDefaults.getSubtitleView(this);
    }

    public String getValue() {
        return ViewProvider.ViewProviderDefaults.getValue(this);
    }

    @Override
    public View getContentView() {
        // android.R.id.content is the frame holding the activity's layout; the check below throws
        // instead of letting a null view escape this non-null getter.
        View view = this.activity.findViewById(android.R.id.content);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "activity.findViewById(android.R.id.content)");
        return view;
    }
}
