package com.fenvolia.taskerm.state;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.rx.RxHelper;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpecs;
import net.ixletro.android.taskerm.TipHelper;

/**
 * Edit helper for one state, holding both the edit screen and the state definition it describes.
 */
public abstract class StateHelper<TInput> extends ActionEditHelper2<State, TInput, StateEdit> {

    private final StateEdit stateEdit;
    private final StateBase<TInput, ?, ?, ?, ?> stateBase;
    /** The state being edited, once the edit screen has configured this helper. */
    private volatile State editedState;

    public StateHelper(StateEdit stateEdit, StateBase<TInput, ?, ? , ?, ?> stateBase) {
        super(stateEdit, stateBase);
        Intrinsics.checkParameterIsNotNull(stateEdit, "stateEdit");
        Intrinsics.checkParameterIsNotNull(stateBase, "stateBase");

        this.stateEdit = stateEdit;
        this.stateBase = stateBase;
    }

    public final StateEdit getStateEdit() {
        return this.stateEdit;
    }

    /** The edit screen as a context, e.g. to show dialogs on. */
    public final Context getContext() {
        return (Context) this.stateEdit;
    }

    /** Called when a configurable is picked for the state, with its name; nothing more by default. */
    public void onConfigurableSelected(State configurable, String configurableName) {
    }

    /** Remembers the state the edit screen shows, for setSelectedConfigurable. */
    @Override
    public void configure(State configurable, Integer dur) {
        this.editedState = configurable;
        super.configure(configurable, dur);
    }

    /**
     * Stores the name of what was picked as argument argNo of the state being edited and shows it
     * in the argument's field; may be called from any thread.
     */
    public final void setSelectedConfigurable(int argNo, String name) {
        State state = this.editedState;
        if (state != null) state.setStringArg(argNo, name);
        RxHelper.runOnMainThread((Runnable) () -> setText(argNo, name));
    }

    /** Shows textRes as a tip on the edit screen. */
    public final boolean showTip(int textRes) {
        return tip(textRes, TipHelper.FLAG_ONCE);
    }

    @Override
    public <T> void subscribeWithHasHargsEdit(Single<T> receiver$0, Consumer<T> onSuccess) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        // Routes the Single through the edit screen's rxHelper rather than subscribing directly;
        // onSuccess is passed on unchanged.
        this.stateEdit.rxHelper.subscribe(receiver$0, onSuccess);
    }

    @Override
    public String getSummary(Resources resources, int state, int str) {
        Intrinsics.checkParameterIsNotNull(resources, "resources");

        // Labels are resolved by StateSpecs from the string id and the state code.
        return StateSpecs.getArgLabel(resources, str, state);
    }
}
