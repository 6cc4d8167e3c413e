package net.ixletro.android.taskerm;

/** The argument holder under its short name, as IndexedHasArgs bounds its type on it. */
public abstract class au extends HasArguments {
    protected au(int code) {
        super(code);
    }
}
