/*
 * SayWavenetArgs holds the speech action's nine arguments as nullable fields, where null means the
 * value was not set. Each getter's @TaskerInputField argNo binds it to the argument at that index
 * in the action spec. SayWavenetExecute reads these fields and supplies its own defaults or errors
 * for nulls. The API key lookup goes through ApiKeyHolder's default helper, which gets this object
 * and the context.
 */
package com.fenvolia.taskerm.action.flash;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

import android.content.Context;

import com.fenvolia.taskerm.action.ApiKeyHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SayWavenetArgs implements ApiKeyHolder {

    /**
     * The executor returns immediately only when this is exactly true; null or false make it wait
     * for speech to finish.
     */
    private Boolean continueImmediately;

    /**
     * When null, the executor plays the speech; otherwise it writes the speech to this path.
     */
    private String file;

    private String overrideApiKey;

    /**
     * When null, the executor uses 20, which maps to a pitch offset of 0.
     */
    private Integer pitch;

    private Boolean respectAudioFocus;

    /**
     * When null, the executor uses 8, which maps to a rate of 1.0.
     */
    private Integer speed;

    private Integer stream;

    /**
     * The executor fails with "No text to say" if this is null, and the same holds for a null
     * voice.
     */
    private String text;

    private String voice;

    @Override
    public String getApiKey(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Resolution is left entirely to ApiKeyHolder.ApiKeyDefaults.getApiKeyOrDefault, which
        // gets this object and the context.
        return ApiKeyHolder.ApiKeyDefaults.getApiKeyOrDefault(this, context);
    }

    @TaskerInputField(argNo = 0)
    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @TaskerInputField(argNo = 1)
    public final String getVoice() {
        return this.voice;
    }

    public final void setVoice(String voice) {
        this.voice = voice;
    }

    @TaskerInputField(argNo = 2)
    public final Integer getStream() {
        return this.stream;
    }

    public final void setStream(Integer stream) {
        this.stream = stream;
    }

    @TaskerInputField(argNo = 3)
    public final Integer getPitch() {
        return this.pitch;
    }

    public final void setPitch(Integer pitch) {
        this.pitch = pitch;
    }

    @TaskerInputField(argNo = 4)
    public final Integer getSpeed() {
        return this.speed;
    }

    public final void setSpeed(Integer speed) {
        this.speed = speed;
    }

    @TaskerInputField(argNo = 5)
    public final Boolean getContinueImmediately() {
        return this.continueImmediately;
    }

    public final void setContinueImmediately(Boolean continueImmediately) {
        this.continueImmediately = continueImmediately;
    }

    @TaskerInputField(argNo = 6)
    public final String getFile() {
        return this.file;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    @Override
    @TaskerInputField(argNo = 7)
    public String getOverrideApiKey() {
        return this.overrideApiKey;
    }

    public void setOverrideApiKey(String overrideApiKey) {
        this.overrideApiKey = overrideApiKey;
    }

    @TaskerInputField(argNo = 8)
    public final Boolean getRespectAudioFocus() {
        return this.respectAudioFocus;
    }

    public final void setRespectAudioFocus(Boolean respectAudioFocus) {
        this.respectAudioFocus = respectAudioFocus;
    }

    public SayWavenetArgs(String text, String voice, Integer stream, Integer pitch, Integer speed, Boolean continueImmediately, String file, String overrideApiKey, Boolean respectAudioFocus) {
        this.text = text;
        this.voice = voice;
        this.stream = stream;
        this.pitch = pitch;
        this.speed = speed;
        this.continueImmediately = continueImmediately;
        this.file = file;
        this.overrideApiKey = overrideApiKey;
        this.respectAudioFocus = respectAudioFocus;
    }

    // Each set bit of mask leaves the matching argument at its default of null
    public /* synthetic */ SayWavenetArgs(String text, String voice, Integer stream, Integer pitch, Integer speed, Boolean continueImmediately, String file, String overrideApiKey, Boolean respectAudioFocus, int mask, DefaultConstructorMarker marker) {
        // For example, a mask of 6 (bits 2 and 4) nulls voice and stream and keeps the other seven
        // arguments.
        this((mask & 1) != 0 ? (String) null : text, (mask & 2) != 0 ? (String) null : voice, (mask & 4) != 0 ? (Integer) null : stream, (mask & 8) != 0 ? (Integer) null : pitch, (mask & 16) != 0 ? (Integer) null : speed, (mask & 32) != 0 ? (Boolean) null : continueImmediately, (mask & 64) != 0 ? (String) null : file, (mask & 128) != 0 ? (String) null : overrideApiKey, (mask & 256) != 0 ? (Boolean) null : respectAudioFocus);
    }

    public SayWavenetArgs() {
        // 511 is 1+2+4+…+256, so all nine arguments are null.
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }
}
