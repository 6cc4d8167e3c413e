package com.fenvolia.taskerm.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of a screen that shows a title, a subtitle and one text field, found in its content
 * view by the platform's ids (title, summary, edit). ViewProviderDefaults holds what every
 * provider does with them.
 */
public interface ViewProvider {

    /** The view that holds the screen's own views. */
    View getContentView();

    EditText getEditText();

    TextView getTitleView();

    TextView getSubtitleView();

    final class ViewProviderDefaults {
        private ViewProviderDefaults() {
        }

        public static EditText getEditText(ViewProvider provider) {
            return provider.getContentView().findViewById(android.R.id.edit);
        }

        public static TextView getTitleView(ViewProvider provider) {
            return provider.getContentView().findViewById(android.R.id.title);
        }

        public static TextView getSubtitleView(ViewProvider provider) {
            return provider.getContentView().findViewById(android.R.id.summary);
        }

        public static void setTitle(ViewProvider provider, String title) {
            provider.getTitleView().setText(title);
        }

        /** The text in the text field. */
        public static String getValue(ViewProvider provider) {
            return provider.getEditText().getText().toString();
        }
    }
}
