/*
 * Records the screen into an MP4 file using MediaRecorder, fed by a MediaProjection virtual
 * display, and returns the file through RxJava Singles. A start call gets the projection, then
 * configures and prepares the recorder. On the main thread it then attaches a virtual display to
 * the recorder's surface and starts recording. A stop can be requested by a caller, triggered by
 * the projection's onStop callback, or triggered by a recorder error; each one runs on the main
 * thread, releases everything, and completes or fails the shared SingleSubject. The mutable fields
 * are the state these paths share, and the end of each stop clears all of them.
 */
package com.fenvolia.taskerm.screencapture

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Point
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Build
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestScreenCapture
import com.fenvolia.taskerm.rx.getInBackground
import com.fenvolia.taskerm.rx.runOnMainThread
import com.fenvolia.taskerm.screenrecord.ScreenRecordOptions
import com.fenvolia.taskerm.storage.resolve
import com.fenvolia.taskerm.util.ErrorPayloadString
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.SimpleResultWithPayload
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.io.File
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Utils

class ScreenRecorder(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var audioRecord: AudioRecord? = null
    private var projection: MediaProjection? = null
    /**
     * Set only after the start Single succeeds. Its non-null value marks a recording as running,
     * and it is what later start calls return.
     */
    private var startedFile: File? = null
    /**
     * Created for each start in startRecording2. It is completed with the output file by
     * stopRecording or failed by failWithError, and it is null when no notification is pending.
     */
    private var subject: SingleSubject<File>? = null

    /**
     * Carries the settings used to configure the recorder, so an asynchronous recorder error
     * reports them alongside the what and extra codes before tearing the recording down.
     */
    private inner class RecorderErrorListener(
        private val frameRate: Float,
        private val profile: Int?,
        private val level: Int?,
        private val resolution: Point,
        private val bitRate: Int,
        private val filePath: String?,
        private val mediaProjection: MediaProjection,
    ) : MediaRecorder.OnErrorListener {
        override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
            failWithMessage(
                "Error recording: $what $extra\nframeRate: $frameRate\nprofile: $profile\nlevel: $level\nresolution: $resolution\nbitRate: $bitRate\npath: $filePath\nprojection: $mediaProjection"
            )
        }
    }

    /**
     * Ignores every info event. setMaxDuration(0) below disables the duration limit, so no
     * max-duration notice is expected.
     */
    private object RecorderInfoListener : MediaRecorder.OnInfoListener {
        override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) = Unit
    }

    val isRecording get() = startedFile != null
    /**
     * Gives the path only after a start has succeeded. While the recorder is still being
     * configured, outputFile may already be set but this returns null.
     */
    val recordedFile get() = if (isRecording) outputFile else null

    private fun failWithMessage(errorMessage: String) {
        failWithError(ExceptionScreenCapture(errorMessage))
    }

    /**
     * Errors reach the subject only when it has observers; otherwise they are dropped. The subject
     * is cleared before stopRecording runs, so the stop path cannot also deliver the file as a
     * success.
     */
    private fun failWithError(e: Throwable) {
        subject?.apply {
            if (hasObservers()) {
                onError(e)
            }
        }
        subject = null
        stopRecording()
    }

    private fun errorSingle(errorMessage: String) = Single.error<File>(ExceptionScreenCapture(errorMessage))
    private fun throwableSingle(e: Throwable) = Single.error<File>(e)

    /**
     * A call made while recording returns the running file at once instead of starting again. Each
     * fresh start replaces the subject, and startedFile is set only once the returned Single is
     * subscribed and succeeds.
     */
    fun startRecording2(args: ScreenCaptureArgs): Single<File> {
        return when (val existing = startedFile) {
            null -> {
                subject = SingleSubject.create()
                startRecording(args).doOnSuccess { startedFile = it }
            }

            else -> Single.just(existing)
        }
    }

    private fun deliverFile(file: File) = subject?.onSuccess(file)

    /**
     * Blocks on the permission request and then builds the recorder. cache() makes all subscribers
     * share one run of this block, so the recorder is configured once per returned Single.
     */
    @TargetApi(Build.VERSION_CODES.S)
    private fun startRecording(args: ScreenCaptureArgs) = getInBackground {
        val permissionResult = GenericActionActivityRequestScreenCapture().run(context).blockingGet()

        if (!permissionResult.isSuccess) {
            return@getInBackground errorSingle(
                context.getString(R.string.dc_screen_capture_no_permissions) + ": " + permissionResult.errorMessage()
            )
        }
        @Suppress("UNCHECKED_CAST")
        projection = (permissionResult as SimpleResultWithPayload<MediaProjection, ErrorPayloadString>).success()

        val mediaProjection = projection
            ?: return@getInBackground errorSingle(context.getString(R.string.dc_screen_capture_no_permissions))

        // Waits a fixed second after the projection is granted, before the display size is read
        // and the recorder is built.
        Thread.sleep(1000)
        val realSize = Utils.getRealDisplaySize(context)
        // Defaults are the full real display size, 5,000,000 bit/s and 30 fps. For example, with
        // no values in args on a 1080x2400 display, the video is 1080x2400 at 30 fps.
        val resolution = args.resolution ?: Point(realSize.x, realSize.y)
        val bitRate = args.bitRate ?: 5000000
        val frameRate = args.frameRate ?: 30f
        val profile = args.profile
        val level = args.level
        // The extension is always appended, so fileName "clip" in directory "/sdcard/Movies" gives
        // "/sdcard/Movies/clip.mp4".
        val fileName = args.fileName + ".mp4"
        val path = "${args.directory}/$fileName"

        val videoEncoderFinal = args.videoEncoder ?: MediaRecorder.VideoEncoder.H264

        // The Context constructor exists only from API 31, so older versions use the no-argument
        // constructor.
        val mediaRecorder = when (SdkVersion.checks.isApi31OrLater) {
            true -> MediaRecorder(context)
            false -> MediaRecorder()
        }

        mediaRecorder.apply {
            setOnErrorListener(
                RecorderErrorListener(
                    frameRate,
                    profile,
                    level,
                    resolution,
                    bitRate,
                    path,
                    mediaProjection
                )
            )
            setOnInfoListener(RecorderInfoListener)
            // MediaRecorder needs the sources set before setOutputFormat, and the encoders, size
            // and rates set after it. Moving these calls breaks that state order and makes the
            // setters throw.
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            if (args.recordAudio) {
                setAudioSource(MediaRecorder.AudioSource.MIC)
            }
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            if (args.recordAudio) {
                setAudioEncodingBitRate(96000)
                setAudioChannels(1)
                setAudioSamplingRate(48000)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            setVideoEncoder(videoEncoderFinal)
            setVideoFrameRate(frameRate.toInt())
            // Profile and level are applied only as a pair; supplying just one of them has no
            // effect.
            if (profile != null && level != null) {
                setVideoEncodingProfileLevel(profile, level)
            }

            // Set resolution and bit rate.
            setVideoSize(resolution.x, resolution.y)
            setVideoEncodingBitRate(bitRate)
            setMaxDuration(0)

            // Create output file and prepare its folder.
            val file = File(path)
            outputFile = file
            file.parentFile?.run {
                resolve(context)?.execute(context)
            }
            setOutputFile(path)
            try {
                // prepare must come before surface is read below, because a SURFACE video source
                // has no surface until prepare.
                prepare()
                runOnMainThread {
                    mediaProjection.registerCallback(
                        object : MediaProjection.Callback() {
                            // If the projection is ended from outside, the recording ends through
                            // the normal stop path.
                            override fun onStop() {
                                super.onStop()
                                this@ScreenRecorder.stopRecording()
                            }
                        },
                        null
                    )
                    // Mirrors the screen at the target resolution into the recorder's input
                    // surface, so the video size follows resolution rather than the physical
                    // screen.
                    mediaProjection.createVirtualDisplay(
                        "ScreenSharingDemo",
                        resolution.x,
                        resolution.y,
                        context.resources.displayMetrics.densityDpi,
                        16,
                        surface,
                        null,
                        null
                    )
                    start()
                }
            } catch (e: Exception) {
                // Stored so that stopRecording, reached through failWithError, releases this
                // partly set-up recorder.
                recorder = mediaRecorder
                failWithError(e)
                return@getInBackground throwableSingle(e)
            }
        }

        recorder = mediaRecorder
        // Emits the configured path while recording continues; the finished file is announced
        // through the subject on stop.
        outputFile?.let { Single.just(it) } ?: errorSingle("No output file")
    }.cache()

    /**
     * Stops recording, releases the recorder and the projection and notifies the waiting subject.
     */
    fun stopRecording(): Single<File>? {

        // Each resource is stopped in its own try, so one failure does not leave the others
        // running. A stop() failure is kept and reported only after the projection has been
        // stopped.
        runOnMainThread {
            try {
                // Stop recording
                var stopError: Exception? = null
                try {
                    recorder?.stop()
                } catch (e: Exception) {
                    stopError = e
                } finally {
                    // Release runs even when stop throws, such as the runtime error stop raises
                    // when no valid data was recorded.
                    recorder?.release()
                }

                // Stop audio recording
                try {
                    audioRecord?.stop()
                } catch (e: Exception) {
                } finally {
                    audioRecord?.release()
                }

                // Stop media projection
                try {
                    projection?.stop()
                } catch (e: Exception) {
                    subject?.run { failWithError(e) }
                    return@runOnMainThread
                }

                stopError?.let {
                    subject?.run { failWithError(it) }
                    return@runOnMainThread
                }
                // Notify on the end of the screen capture.
                val output = outputFile ?: run {
                    subject?.run { failWithMessage("No File To Save") }
                    return@runOnMainThread
                }
                // Success is delivered only when the recorder stop, the projection stop and the
                // output path all succeeded.
                subject?.run { deliverFile(output) }
            } finally {
                // Cleared whatever happened above, so isRecording turns false and the next start
                // begins from empty state.
                subject = null
                recorder = null
                projection = null
                outputFile = null
                startedFile = null
            }
        }

        // Returns the subject as it stands here. If the block above has already run, its finally
        // cleared the subject and this is null.
        return subject
    }

    // The names the app's callers use.
    val isCapturing get() = isRecording
    val currentFile get() = recordedFile

    /**
     * Delegates to startRecording2, so a start while recording returns the running file.
     */
    fun start(args: ScreenCaptureArgs): Single<File> = startRecording2(args)

    /** The file name's extension is replaced by ".mp4". */
    fun start(options: ScreenRecordOptions): Single<File> = start(
        ScreenCaptureArgs(
            options.file.absoluteFile.parent ?: "/",
            options.file.nameWithoutExtension,
            options.captureSound,
            options.videoEncoder,
            options.resolution,
            options.bitRate,
            options.frameRate,
            options.profile,
            options.level
        )
    )

    /**
     * Both this and reading outputFileSingle go through stopRecording, so either one ends the
     * current recording.
     */
    fun stop(): Single<File>? = stopRecording()

    /** Stops the running recording and gives its file; null when nothing is recording. */
    val outputFileSingle: Single<File>? get() = stopRecording()
}
