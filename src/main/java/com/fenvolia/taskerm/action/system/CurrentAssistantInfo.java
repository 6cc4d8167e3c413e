/*
 * Snapshot of the system's current assistant settings, exposed as a `DigitalAssistantApp`. The
 * assistant package becomes the `AppBasic` package. The voice interaction and recognition service
 * names are read once in the constructor and never refreshed. `execute` goes through
 * `DigitalAssistantApp`'s default implementation.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;

import com.fenvolia.taskerm.util.AppBasic;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import java.util.Objects;

public final class CurrentAssistantInfo extends AppBasic implements DigitalAssistantApp {
    private final String currentAssistant;
    private final String currentVoiceService;

    @Override
    public String getInteractionServiceName() {
        return this.currentAssistant;
    }

    @Override
    public String getRecognitionServiceName() {
        return this.currentVoiceService;
    }

    @Override
    public Single<SimpleResult> execute(Context context) {
        return DigitalAssistantApp.DefaultImpls.execute(this, context);
    }

    public CurrentAssistantInfo(Context context) {
        // When no assistant package is set, an empty string is passed instead of null.
        super(context, Objects.toString(DigitalAssistantStatus.getAssistantPackage(context), ""));
        this.currentAssistant = DigitalAssistantStatus.getVoiceInteractionService(context);
        this.currentVoiceService = DigitalAssistantStatus.getRecognitionService(context);
    }
}
