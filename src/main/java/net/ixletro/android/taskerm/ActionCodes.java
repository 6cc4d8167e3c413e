package net.ixletro.android.taskerm;

/** Action codes and what hangs on them, such as an action's help page. */
public final class ActionCodes {
    private ActionCodes() {
    }

    /** The id of the help page of the action with this code: actions of one code share a page. */
    public static String helpIdFor(int code) {
        return "action_" + code;
    }
}
