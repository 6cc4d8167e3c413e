package com.fenvolia.taskerm.action.system

import android.content.Context
import android.provider.Settings
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.canWriteSecureSettings
import io.reactivex.Single

/**
 * An app that can be made the device's digital assistant, named by its components as
 * "package/class".
 */
interface DigitalAssistantApp {
    val packageName: String
    val interactionServiceName: String?
    val recognitionServiceName: String?

    fun execute(context: Context): Single<SimpleResult> = setAssistantResult(context)

    /**
     * Writes this app into the secure settings the system reads the assistant from; needs
     * WRITE_SECURE_SETTINGS. A missing component clears its setting.
     */
    fun setAssistantResult(context: Context): Single<SimpleResult> = Single.fromCallable<SimpleResult> {
        if (!context.canWriteSecureSettings()) return@fromCallable ResultFactory.failure("Can't set assistant without the Write Secure Settings permission")
        val resolver = context.contentResolver
        Settings.Secure.putString(resolver, "assistant", interactionServiceName ?: "")
        Settings.Secure.putString(resolver, "voice_interaction_service", interactionServiceName ?: "")
        Settings.Secure.putString(resolver, "voice_recognition_service", recognitionServiceName ?: "")
        SuccessResult()
    }
}
