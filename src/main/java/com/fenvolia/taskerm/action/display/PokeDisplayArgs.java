package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/** Poke Display's argument: how long, in milliseconds, the screen is held on. */
public final class PokeDisplayArgs {
    private Integer blockMs;

    public PokeDisplayArgs(Integer blockMs) {
        this.blockMs = blockMs;
    }

    /** Defaults: bit i set leaves argument i unset. */
    public PokeDisplayArgs(Integer blockMs, int mask, Object marker) {
        this((mask & 1) != 0 ? null : blockMs);
    }

    public PokeDisplayArgs() {
        this(null);
    }

    @TaskerInputField(argNo = 0)
    public Integer getBlockMs() {
        return blockMs;
    }

    public void setBlockMs(Integer blockMs) {
        this.blockMs = blockMs;
    }
}
