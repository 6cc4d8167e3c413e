/*
 * Serves two launch paths that are told apart by the intent action. On an ordinary launch,
 * onCreate passes the launching intent to NfcController.runForTag and then finishes unless the
 * update check returns false. On a launch through scanTag, onResume turns on foreground dispatch
 * and shows a scan message, and onNewIntent handles the tag that gets dispatched. For a writable
 * tag with no text payload, onNewIntent offers to write a test payload. scanTag turns NFC on,
 * starts this activity and returns a cached Single of the first NfcTagHolder seen on EventBusRx.
 */
package com.fenvolia.taskerm.nfc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerm.coroutines.HelperProvider
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.dialog.ProgressDialog
import com.fenvolia.taskerm.helper.HelperActivity
import com.fenvolia.taskerm.helper.ResultCallback
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.deferSingle
import com.fenvolia.taskerm.rx.handleError
import com.fenvolia.taskerm.rx.completableInBackground
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.SimpleResultError
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.R
import com.fenvolia.taskerm.util.getString

class ActivityNFCTag : Activity(), HelperProvider, ResultCallback {

    override val helper by lazy {
        HelperActivity<ActivityNFCTag>(this)
    }

    override fun getCoroutineScope(): CoroutineScope = HelperProvider.HelperScopeUtil.getScope(this)
    private val nfcTasker by lazy { NfcController(this) }
    /**
     * True only when the activity was started by scanTag, which sets this action.
     */
    private val startedForScanInForeground by lazy { intent?.action == "ACTION_SCAN_IN_FOREGROUND" }
    /**
     * Non-null while the scan message is shown, which stops onResume from setting up a second
     * time; onPause clears it so the next resume starts again.
     */
    private var scanDisposable: Disposable? = null

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun scanTag(context: Context): Single<NfcTagHolder> = deferSingle {
            // Runs on subscription because the body is deferred, and blocks until the NFC enable
            // request completes.
            NfcSettingsKt.setNfcEnabledAsync(context, true).blockingGet()
            context.startActivity(Intent(context, ActivityNFCTag::class.java).apply {
                action = "ACTION_SCAN_IN_FOREGROUND"
                // NEW_TASK is required because the context passed in need not be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            (EventBusRx
                    .publisher
                    .filter { it is NfcTagHolder } as Observable<NfcTagHolder>)
                    .firstOrError()
                    .cache().also { tagRx ->
                        // subscribe right away so the scanned tag is caught before the caller subscribes
                        tagRx.subscribe({}, {})
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The foreground-scan path does its work in onResume and onNewIntent instead.
        if(startedForScanInForeground) return
        // Hands the launching intent to the controller with no follow-up callback, unlike the scan
        // path in onNewIntent.
        helper.subscribeCompletable(
                nfcTasker.runForTag(
                        intent,
                        true,
                        null
                )
        )
        // When this check returns false, the method returns early and the activity is not finished
        // here.
        if (!ContextUtils.askToUpdateTaskerIfTooOld(
                this,
                2076,
                R.string.en_nfc_tag,
                R.string.dc_nfc_tag_explained,
                "https://youtu.be/t3cbS3aez6M"
            )
        ) return

        finish()
    }

    override fun onResume() {
        super.onResume()
        if (!startedForScanInForeground) return
        if (scanDisposable != null) return
        try {
            // If foreground dispatch cannot be enabled, the error is reported and the activity
            // closes without showing the message.
            nfcTasker.enableForeground(this)
        } catch (ex: Exception) {
            handleError(this, ex)
            releaseAndFinish()
            return
        }
        // Dismissing the message, or an error from it, ends the scan: tag state is reset and the
        // activity finishes.
        scanDisposable = DialogHelper.displayMessageSimple(
                this,
                R.string.dt_scan_nfc,
                R.string.dc_scan_nfc_tag
        ).subscribe({
            releaseAndFinish()
        }, {

            releaseAndFinish()
        })

    }

    private fun releaseAndFinish() {
        nfcTasker.resetTagState()
        finish()
    }

    override fun onPause() {
        try {
            if (startedForScanInForeground)
                // Foreground dispatch may only be active while the activity is resumed, so this
                // undoes the enable in onResume.
                nfcTasker.disableForeground(this)
            // Disposing here means the message's callbacks no longer run, so a pause does not call
            // releaseAndFinish.
            scanDisposable?.dispose()
            scanDisposable = null
        } catch (e: Exception) {
            handleError(this, e)
        }
        super.onPause()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (!startedForScanInForeground) return
        // Passing false and a callback selects the scan handling; doFinally closes the activity
        // after the work completes or fails.
        helper.subscribeCompletable(
                nfcTasker.runForTag(
                        intent,
                        false
                ) { tagHolder ->
                    completableInBackground {
                        // Nothing is offered for a missing tag, a tag that already reads as text,
                        // or one with neither Ndef nor NdefFormatable.
                        val tag = tagHolder.tag ?: return@completableInBackground
                        if (tag.hasTextPayload) return@completableInBackground
                        if (!tag.isWritable) return@completableInBackground
                        val answerOffer = DialogHelper.displayQuestion(
                                this,
                                R.string.an_nfc_tag,
                                R.string.dc_nfc_tag_not_formatted_offer_format
                        ).blockingGet()
                        // If the user declines, an explanatory message is shown and the tag is
                        // left unchanged.
                        if (!answerOffer.isPositive) {
                            DialogHelper.displayMessage(
                                    this,
                                    R.string.an_nfc_tag,
                                    R.string.dc_nfc_tag_not_formatted_with_test
                            ).blockingGet()
                            return@completableInBackground
                        }
                        val testPayload = getString(
                                R.string.dc_nfc_tag_test_payload,
                                this
                        )
                        val progress = ProgressDialog.displayProgress(
                                this,
                                R.string.dc_formatting
                        )
                        // On success the progress dialog is dismissed before the result message
                        // and again in finally; on failure only finally dismisses it.
                        try {
                            tag.write(testPayload).blockingAwait()
                            progress.dismiss()
                            DialogHelper.displaySimpleMessage(
                                    this,
                                    R.string.an_nfc_tag,
                                    getString(
                                            R.string.dc_nfc_tag_formatted_with_test,
                                            this, testPayload
                                    )
                            ).blockingGet()
                        } catch (ex: Exception) {
                            DialogHelper.displaySimpleMessage(
                                    this,
                                    R.string.an_nfc_tag,
                                    getString(
                                            R.string.dc_nfc_tag_cant_format,
                                            this, testPayload
                                    )
                            ).blockingGet()
                        } finally {
                            progress.dismiss()
                        }
                    }
                }.doFinally { finish() }
        )
    }

    /**
     * Result callbacks are ignored.
     */
    override fun onResult(permissions: PermissionRequester, result: SimpleResultError) {}
}
