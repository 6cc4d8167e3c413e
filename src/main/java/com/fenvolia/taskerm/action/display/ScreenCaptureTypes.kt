package com.fenvolia.taskerm.action.display

import android.media.MediaRecorder
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** What Screen Capture does: start a recording, stop it, or tell whether one is running. */
enum class ScreenCaptureMode { Start, Stop, Query }

/** Video encoders a screen recording can use, with MediaRecorder's value for each. */
enum class VideoEncoder(val value: Int) {
    Default(MediaRecorder.VideoEncoder.DEFAULT),
    H263(MediaRecorder.VideoEncoder.H263),
    H264(MediaRecorder.VideoEncoder.H264),
    MPEG_4_SP(MediaRecorder.VideoEncoder.MPEG_4_SP),
    VP8(MediaRecorder.VideoEncoder.VP8),
    HEVC(MediaRecorder.VideoEncoder.HEVC)
}

/** Screen Capture's outputs: the recording's file and whether a recording is running. */
@TaskerOutputObject
class OutputScreenCapture(
    @get:TaskerOutputVariable("sc_file") val file: String?,
    @get:TaskerOutputVariable("sc_capturing") val capturing: Boolean
)

/** Posted each time Poke Display runs, before it checks whether the screen is already on. */
class TurnScreenOnEvent
