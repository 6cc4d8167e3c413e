/*
 * Holds the seven arguments of Interrupt Mode as nullable fields, each read through a getter whose
 * TaskerInputField argNo ties it to an argument position from 0 to 6. A null field stands for an
 * argument that was not given. The masked constructor passes its values to the full constructor
 * after nulling every argument whose bit is set. The no-argument constructor leaves every field
 * null, and the setters can then change any field on its own.
 */
package com.fenvolia.taskerm.action.audio;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/**
 * Interrupt Mode's arguments: the mode, who may call and message (0 anyone, 1 contacts, 2 starred
 * contacts), whether repeat callers get through, the allowed categories and the suppressed visual
 * effects (comma separated names), and the output variables prefix.
 */
public final class InterruptModeInput {
    /**
     * Null when no mode is given; only the constructors and setMode write it.
     */
    private DoNotDisturbMode mode;
    /**
     * Boxed so that null can mean unset. No range is enforced here, so any Integer is stored as
     * given.
     */
    private Integer callSenders;
    private Boolean repeatCallers;
    private Integer smsSenders;
    /**
     * Kept as the comma separated text it arrives in; nothing here splits it into names.
     */
    private String categories;
    private String suppressedEffects;
    private String outputPrefix;

    public InterruptModeInput(DoNotDisturbMode mode, Integer callSenders, Boolean repeatCallers, Integer smsSenders, String categories, String suppressedEffects, String outputPrefix) {
        this.mode = mode;
        this.callSenders = callSenders;
        this.repeatCallers = repeatCallers;
        this.smsSenders = smsSenders;
        this.categories = categories;
        this.suppressedEffects = suppressedEffects;
        this.outputPrefix = outputPrefix;
    }

    /** Defaults: bit i set leaves argument i unset; mask 127 leaves them all unset. */
    public InterruptModeInput(DoNotDisturbMode mode, Integer callSenders, Boolean repeatCallers, Integer smsSenders, String categories, String suppressedEffects, String outputPrefix, int mask, Object marker) {
        // Each bit is tested on its own. For example, mask 5 (bits 0 and 2) nulls mode and
        // repeatCallers and passes the other five values through, while mask 0 keeps all of them.
        this((mask & 1) != 0 ? null : mode, (mask & 2) != 0 ? null : callSenders, (mask & 4) != 0 ? null : repeatCallers,
                (mask & 8) != 0 ? null : smsSenders, (mask & 16) != 0 ? null : categories,
                (mask & 32) != 0 ? null : suppressedEffects, (mask & 64) != 0 ? null : outputPrefix);
    }

    public InterruptModeInput() {
        this(null, null, null, null, null, null, null);
    }

    /**
     * argNo gives the argument's position. Getters 0 to 6 follow the constructor's parameter
     * order, and the setters carry no annotation.
     */
    @TaskerInputField(argNo = 0)
    public DoNotDisturbMode getMode() {
        return mode;
    }

    public void setMode(DoNotDisturbMode mode) {
        this.mode = mode;
    }

    @TaskerInputField(argNo = 1)
    public Integer getCallSenders() {
        return callSenders;
    }

    public void setCallSenders(Integer callSenders) {
        this.callSenders = callSenders;
    }

    @TaskerInputField(argNo = 2)
    public Boolean getRepeatCallers() {
        return repeatCallers;
    }

    public void setRepeatCallers(Boolean repeatCallers) {
        this.repeatCallers = repeatCallers;
    }

    @TaskerInputField(argNo = 3)
    public Integer getSmsSenders() {
        return smsSenders;
    }

    public void setSmsSenders(Integer smsSenders) {
        this.smsSenders = smsSenders;
    }

    @TaskerInputField(argNo = 4)
    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    @TaskerInputField(argNo = 5)
    public String getSuppressedEffects() {
        return suppressedEffects;
    }

    public void setSuppressedEffects(String suppressedEffects) {
        this.suppressedEffects = suppressedEffects;
    }

    @TaskerInputField(argNo = 6)
    public String getOutputPrefix() {
        return outputPrefix;
    }

    public void setOutputPrefix(String outputPrefix) {
        this.outputPrefix = outputPrefix;
    }
}
