package net.ixletro.android.taskerm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile: the contexts that make it active, the task to run when it becomes active and the one
 * to run when it stops being active. Contexts sit in numbered slots: 4 to 6 hold states, 7 holds
 * the event. The inactive count is how many of its contexts don't hold right now; it is kept up
 * to date by the monitor. A marked profile is one the user has picked in the profile list.
 */
public abstract class Profile extends VariableHolder {
    public static final int FIRST_STATE_SLOT = 4;
    public static final int LAST_STATE_SLOT = 6;
    public static final int EVENT_SLOT = 7;
    private static final int SLOTS = 8;

    private boolean enabled = true;
    private boolean marked;
    private int inactiveCount;
    private int enterTaskId = -1;
    private int exitTaskId = -1;
    private final ProfileContext[] contexts = new ProfileContext[SLOTS];
    /** The packed format profiles are written in now; one read in an older format is not up to date. */
    private static final int FORMAT_VERSION = 1;
    private int formatVersion = FORMAT_VERSION;

    protected Profile(int id) {
        this.id = id;
    }

    protected Profile(PackedObject packed) {
        unpackCommon(packed);
        formatVersion = packed.getVersion();
        enabled = packed.getBoolean("on", true);
        enterTaskId = packed.getInt("enter", -1);
        exitTaskId = packed.getInt("exit", -1);
        for (PackedObject context : packed.getList("contexts")) {
            int slot = context.getInt("slot", -1);
            if (slot >= 0 && slot < SLOTS) contexts[slot] = ArgsTaskerContext.unpack(context);
        }
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject("Profile", 1);
        packCommon(packed);
        packed.put("on", enabled).put("enter", enterTaskId).put("exit", exitTaskId);
        List<PackedObject> list = new ArrayList<>();
        for (int slot = 0; slot < SLOTS; slot++) {
            if (contexts[slot] != null) list.add(contexts[slot].pack(flags).put("slot", slot));
        }
        packed.putList("contexts", list, 1);
        return packed;
    }

    @Override
    public String getTypeName() {
        return "Profile";
    }

    /** The name, or "Profile" and the id for a profile without one. */
    public String getDisplayName(Context context) {
        return hasName() ? name : "Profile " + id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public int getInactiveCount() {
        return inactiveCount;
    }

    public void setInactiveCount(int inactiveCount) {
        this.inactiveCount = inactiveCount;
    }

    public int getEnterTaskId() {
        return enterTaskId;
    }

    public void setEnterTaskId(int enterTaskId) {
        this.enterTaskId = enterTaskId;
    }

    public int getExitTaskId() {
        return exitTaskId;
    }

    public void setExitTaskId(int exitTaskId) {
        this.exitTaskId = exitTaskId;
    }

    /** True when the task with the id runs on entry or exit. */
    public boolean usesTask(int taskId) {
        return taskId != -1 && (enterTaskId == taskId || exitTaskId == taskId);
    }

    // ---- contexts

    /** Puts the context in the slot (7 for the event, 4 to 6 for states); null empties it. */
    public void setContext(int slot, ProfileContext context) {
        contexts[slot] = context;
    }

    /** How many slots hold a context. */
    public int getContextCount() {
        int count = 0;
        for (ProfileContext context : contexts) {
            if (context != null) count++;
        }
        return count;
    }

    /** The index-th context, counting filled slots in slot order. */
    public ProfileContext getContext(int index) {
        return contexts[slotOf(index)];
    }

    /** The slot of the index-th context: 7 for the event, 4 to 6 for states. */
    public int getContextType(int index) {
        return slotOf(index);
    }

    private int slotOf(int index) {
        int left = index;
        for (int slot = 0; slot < SLOTS; slot++) {
            if (contexts[slot] != null && left-- == 0) return slot;
        }
        throw new IndexOutOfBoundsException("no context " + index);
    }

    /** The event, or null when the profile has none. */
    public Event getEventContext() {
        return contexts[EVENT_SLOT] instanceof Event ? (Event) contexts[EVENT_SLOT] : null;
    }

    /** The states, in slot order. */
    public List<State> getStates() {
        List<State> list = new ArrayList<>();
        for (int slot = FIRST_STATE_SLOT; slot <= LAST_STATE_SLOT; slot++) {
            if (contexts[slot] instanceof State) list.add((State) contexts[slot]);
        }
        return list;
    }

    public List<Integer> getEventCodes() {
        List<Integer> codes = new ArrayList<>();
        if (getEventContext() != null) codes.add(getEventContext().getCode());
        return codes;
    }

    public List<Integer> getStateCodes() {
        List<Integer> codes = new ArrayList<>();
        for (State state : getStates()) codes.add(state.getCode());
        return codes;
    }

    /** Whether the profile is in the current packed format: made here, or read in that format. */
    public boolean isUpToDate() {
        return formatVersion >= FORMAT_VERSION;
    }

    /** Brings a profile read in an older format to the current one, which pack then writes. */
    public void update() {
        formatVersion = FORMAT_VERSION;
    }
}
