package net.ixletro.android.taskerm;

/** The event of a profile, as the data stores it; also built by callers that fill its arguments one by one. */
public class Event extends TaskerEvent {
    public Event(int code) {
        super(code);
    }

    public Event(PackedObject packed) {
        super(packed);
    }

    /** Sets an app argument to the app's package; class name and label aren't kept by an app argument. */
    public void setApp(int index, String packageName, String className, String label) {
        setAppArg(index, packageName);
    }

    public void setArg(int index, String value) {
        setStringArg(index, value);
    }
}
