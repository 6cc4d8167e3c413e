package com.fenvolia.oldtaskercompat.ai.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.settings.AppSettingsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.ixletro.android.taskerm.R;

/**
 * The AI settings screen: whether AI generation is offered (the "aigene" setting that
 * isAiGenerationEnabled reads). Opened with EXTRA_JUST_CONFIGURING by an editor that needs AI, it
 * answers that editor with RESULT_OK when the user leaves it.
 */
public final class AiSettings extends Activity {
    public static final Companion Companion = new Companion(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ai_generation_enabled_label);
        CheckBox enabled = new CheckBox(this);
        enabled.setId(R.id.ai_generation_enabled_checkbox);
        enabled.setText(R.string.ai_generation_enabled_label);
        enabled.setChecked(AppSettingsKt.isAiGenerationEnabled(this));
        enabled.setOnCheckedChangeListener((button, checked) ->
                DialogRunner.putValue(this, "aigene", Boolean.valueOf(checked), DialogRunner.getPreferencesSettings(this)));
        TextView help = new TextView(this);
        help.setText(R.string.settings_help_ai_generation_enabled);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(enabled);
        layout.addView(help);
        setContentView(layout);
        if (getIntent().getBooleanExtra("EXTRA_JUST_CONFIGURING", false)) setResult(RESULT_OK);
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * The marker argument is ignored; this overload only delegates to the private constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
