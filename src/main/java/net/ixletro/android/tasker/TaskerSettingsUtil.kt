package net.ixletro.android.tasker

import android.content.Context
import com.fenvolia.taskerm.util.Shell
import com.fenvolia.taskerm.util.SimpleResult
import io.reactivex.Single

/** Writes system settings that the public setter refuses, through the settings command in a shell. */
object TaskerSettingsUtil {
    private fun quote(text: String) = "'" + text.replace("'", "'\\''") + "'"

    @JvmStatic
    fun changeCustomSetting(context: Context, key: String, value: String?): Single<SimpleResult> =
        Shell.runCommand("settings put system ${quote(key)} ${if (value == null) "null" else quote(value)}")
            .map { it.toSimpleResult() }
}
