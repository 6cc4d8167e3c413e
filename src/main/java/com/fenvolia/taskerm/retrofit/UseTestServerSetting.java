/*
 * A settings checkbox bound to PREF_IS_USING_TEST_SERVER, unchecked by default, which is the same
 * key isUsingTestServer reads when choosing between the production host and the local test server.
 */
package com.fenvolia.taskerm.retrofit;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.settings.HelpTextSetting;
import com.fenvolia.taskerm.settings.PreferenceSetting;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

public final class UseTestServerSetting extends PreferenceSetting {
    public UseTestServerSetting(Settings context) {
        super(context, "PREF_IS_USING_TEST_SERVER", false, R.id.settings_debugging_use_test_server, R.string.settings_debugging_use_test_server_label, R.id.settings_debugging_use_test_server_checkbox, new HelpTextSetting(R.id.settings_debugging_use_test_servere_help, R.string.settings_debugging_use_test_servere_help));
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
