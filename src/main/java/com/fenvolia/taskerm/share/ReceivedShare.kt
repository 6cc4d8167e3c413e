package com.fenvolia.taskerm.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import android.util.Patterns
import com.fenvolia.taskerm.image.BitmapUtils
import com.fenvolia.taskerm.util.CacheFileUtils

/**
 * What another app shared to Tasker: the sending app (from the referrer), the intent's action,
 * type, subject and text, the links in the text, the shared streams, and the share trigger that a
 * direct-share shortcut names.
 */
class ReceivedShare(
    val fromApp: String?,
    val action: String?,
    val mimeType: String?,
    val subject: String?,
    val text: String?,
    val links: List<String>?,
    val streams: List<Uri>,
    val shareTrigger: String?,
    val icon: Bitmap?
) {
    /** The shared streams: as file paths where they have one (realPaths), otherwise as the URIs given. */
    fun getFiles(context: Context, realPaths: Boolean): List<String> = streams.map { uri ->
        (if (realPaths) CacheFileUtils.getRealFilePath(uri, context) else null) ?: uri.toString()
    }

    companion object {
        /** Null when the intent shares nothing: no text, no subject and no stream. */
        fun fromIntent(context: Context, intent: Intent?, referrer: Uri?): ReceivedShare? {
            if (intent == null) return null
            val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString()
            val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)
            val streams = if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)?.filterIsInstance<Uri>() ?: emptyList()
            } else {
                listOfNotNull(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)
            }
            if (text == null && subject == null && streams.isEmpty()) return null
            // A referrer like android-app://com.example.app names the sending app's package.
            val fromApp = referrer?.takeIf { it.scheme == "android-app" }?.host
            val links = text?.let { value ->
                val matcher = Patterns.WEB_URL.matcher(value)
                generateSequence { if (matcher.find()) matcher.group() else null }.toList()
            }?.takeIf { it.isNotEmpty() }
            val icon = fromApp?.let {
                try {
                    BitmapUtils.toBitmap(context.packageManager.getApplicationIcon(it))
                } catch (e: Exception) {
                    null
                }
            }
            return ReceivedShare(
                fromApp, intent.action, intent.type, subject, text, links, streams,
                intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID), icon
            )
        }
    }
}
