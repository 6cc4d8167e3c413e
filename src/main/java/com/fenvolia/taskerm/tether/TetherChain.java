/*
 * Holds an ordered list of tether methods and tries them one at a time until one succeeds. Each
 * failed result or exception is reported through the debugger callback. An exception whose causes
 * include a SecurityException with recognised text stops the search and returns a specific error
 * message. If no method succeeds, including when the list is empty, a generic error result is
 * returned. The collection overrides only type-check the argument before delegating to ArrayList.
 */
package com.fenvolia.taskerm.tether;

import com.fenvolia.oldtaskercompat.CompatText;
import com.fenvolia.taskerm.util.ErrorReporter;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;

import java.util.ArrayList;
import java.util.Iterator;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerLog;

final class TetherChain extends ArrayList<TetherMethod> {
    /**
     * Receives one human-readable line per failed attempt.
     */
    private final kotlin.jvm.functions.Function1<String, kotlin.Unit> debugger;

    /**
     * The constructor copies the varargs into the list, so the order given here is the order in
     * which tetherWithFirstSuccess tries the methods.
     */
    public TetherChain(kotlin.jvm.functions.Function1<? super String, kotlin.Unit> debugger, TetherMethod... doers) {
        super(kotlin.collections.ArraysKt.asList(doers));
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(debugger, "debugger");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(doers, "doers");
        this.debugger = (kotlin.jvm.functions.Function1<String, kotlin.Unit>) debugger;
    }

    public int getSize() {
        return super.size();
    }

    public boolean containsDoer(TetherMethod tetherMethod) {
        return super.contains(tetherMethod);
    }

    public int indexOfDoer(TetherMethod tetherMethod) {
        return super.indexOf(tetherMethod);
    }

    public int lastIndexOfDoer(TetherMethod tetherMethod) {
        return super.lastIndexOf(tetherMethod);
    }

    /**
     * Any argument that is not a TetherMethod gives false, with no call to ArrayList.
     */
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof TetherMethod) {
            return containsDoer((TetherMethod) obj);
        }
        return false;
    }

    public boolean removeDoer(TetherMethod tetherMethod) {
        return super.remove(tetherMethod);
    }

    /**
     * Returns -1 for any argument that is not a TetherMethod.
     */
    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof TetherMethod) {
            return indexOfDoer((TetherMethod) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof TetherMethod) {
            return lastIndexOfDoer((TetherMethod) obj);
        }
        return -1;
    }

    /**
     * Returns false for an argument that is not a TetherMethod, so nothing is removed.
     */
    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof TetherMethod) {
            return removeDoer((TetherMethod) obj);
        }
        return false;
    }

    @Override
    public final int size() {
        return getSize();
    }

    /**
     * Returns the first successful result. Later methods are not run once one succeeds.
     */
    public final SimpleResult tetherWithFirstSuccess() {
        SimpleResultError simpleResultError;
        Iterator<TetherMethod> it = iterator();
        while (it.hasNext()) {
            TetherMethod next = it.next();
            // Reset for each method, so a SecurityException found on an earlier attempt never
            // affects a later one.
            Throwable found = null;
            try {
                SimpleResult runTethering = next.runTethering();
                if (runTethering.isSuccess()) {
                    return runTethering;
                }
                // A non-success result is logged and the loop moves on to the next method.
                this.debugger.invoke("Couldn't do with " + next.getClass() + ": " + runTethering.getErrorMessage());
            } catch (Throwable e) {
                this.debugger.invoke("Exception: Couldn't do with " + next.getClass() + ": " + ErrorReporter.describeThrowable(e));
                // Any Throwable, including reflection and I/O failures thrown by runTethering, is
                // caught here, so one failing method never stops the chain.
                TaskerLog.logThrowable("E", "Can't tether", e);
                // look for the first SecurityException among the causes
                Iterator<Throwable> causes = ErrorReporter.allCauses(e).iterator();
                while (true) {
                    if (!causes.hasNext()) {
                        break;
                    }
                    Throwable cause = causes.next();
                    if (cause instanceof SecurityException) {
                        found = cause;
                        break;
                    }
                }
                // A SecurityException whose text matches neither check below falls through, and
                // the next method is tried.
                Throwable securityException = found;
                if (securityException != null) {
                    // The raw exception text is checked for "TETHER_PRIVILEGED". The returned
                    // error appends a localized hint looked up with the failing method's context.
                    if (kotlin.text.StringsKt.contains((CharSequence) securityException.toString(), (CharSequence) "TETHER_PRIVILEGED", false)) {
                        return (SimpleResult) ResultFactory.createError("Unfortunately your device is blocking you from using this function.\n\nThe only way to use it is if you have a rooted device and by making Tasker a system app: \n\n" + ResourceStrings.getString(R.string.hint_make_tasker_system_app, next.getContext(), new Object[0]));
                    } else if (kotlin.text.StringsKt.contains((CharSequence) CompatText.normalize(securityException.toString()), (CharSequence) "service unavailable", false)) {
                        return (SimpleResult) ResultFactory.createError("Unfortunately your device is blocking you from using this function.\n\nIt seems that on this specific device it's impossible for third party apps to toggle the Wifi Hotspot. Sorry!");
                    }
                }
            }
        }
        // Reached only when every method failed without a recognised SecurityException, or when
        // the list was empty.
        simpleResultError = new SimpleResultError("Device doesn't support Wifi Tether. Try to install Shizuku and enable Tasker there and try again.");
        return (SimpleResult) simpleResultError;
    }
}
