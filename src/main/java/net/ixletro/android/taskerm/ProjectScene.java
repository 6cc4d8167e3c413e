package net.ixletro.android.taskerm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile: the contexts (event and state codes) that make it active, the task to run when it
 * becomes active and the one to run when it stops being active. The inactive count is how many of
 * its contexts don't hold right now; it is kept up to date by the monitor.
 */
public class ProjectScene extends VariableHolder {
    private boolean enabled = true;
    private int inactiveCount;
    private int enterTaskId = -1;
    private int exitTaskId = -1;
    private final List<Integer> eventCodes = new ArrayList<>();
    private final List<Integer> stateCodes = new ArrayList<>();

    public ProjectScene(int id) {
        this.id = id;
    }

    public ProjectScene(PackedObject packed) {
        unpackCommon(packed);
        enabled = packed.getBoolean("on", true);
        enterTaskId = packed.getInt("enter", -1);
        exitTaskId = packed.getInt("exit", -1);
        for (PackedObject code : packed.getList("events")) eventCodes.add(Integer.valueOf(code.getString("v")));
        for (PackedObject code : packed.getList("states")) stateCodes.add(Integer.valueOf(code.getString("v")));
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject("Profile", 1);
        packCommon(packed);
        packed.put("on", enabled).put("enter", enterTaskId).put("exit", exitTaskId);
        packed.putList("events", eventCodes, 1);
        packed.putList("states", stateCodes, 1);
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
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

    public List<Integer> getEventCodes() {
        return eventCodes;
    }

    public List<Integer> getStateCodes() {
        return stateCodes;
    }
}
