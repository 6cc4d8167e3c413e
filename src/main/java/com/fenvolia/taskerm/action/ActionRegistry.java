/*
 * Collects action definitions into a registry built on BaseRegistry, so lookups by id, by position
 * and as a spec list all go through the base. The public constructor starts from an empty registry
 * and adds each given action in argument order. The full action list is produced by
 * AllActionsFunction the first time getAllActions is called, then reused.
 */
package com.fenvolia.taskerm.action;

import com.fenvolia.taskerm.base.BaseRegistry;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class ActionRegistry extends BaseRegistry<ActionBase<?, ?, ?>, TaskerAction, ActionSpec> {
    /**
     * Kotlin property metadata describing the lazily computed allActions list.
     */
    static final KProperty[] ALL_ACTIONS_DELEGATES = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActionRegistry.class), "allActions", "getAllActions()Ljava/util/List;"))};

    // Supplies the full action list to the lazy allActions value
    final class AllActionsFunction extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            return getActions();
        }

        public final List<ActionBase<?, ?, ?>> getActions() {
            return ActionRegistry.this.getItems();
        }

        AllActionsFunction() {
            super(0);
        }
    }
    /**
     * LazyKt.lazy uses synchronized mode by default, so the first getAllActions call computes the
     * list once even when several threads ask at the same time.
     */
    private final Lazy allActionsLazy = LazyKt.lazy((Function0) new AllActionsFunction());

    private ActionRegistry() {
        // The base gets an empty ActionBase array; the public constructor chains here first so
        // that adding starts from nothing.
        super(new ActionBase[0]);
    }

    public ActionRegistry(ActionBase<?, ?, ?>... actions) {
        this();
        Intrinsics.checkParameterIsNotNull(actions, "actions");
        // Actions are added one at a time in argument order.
        for (ActionBase<?, ?, ?> action : actions) {
            add(action);
        }
    }

    /**
     * Looks up by action id through the base registry's contains.
     */
    public final boolean isActionInSet(int actionId) {
        return contains(actionId);
    }

    public final ActionBase<?, ?, ?> getActionAt(int index) {
        return (ActionBase) get(index);
    }

    public final List<ActionSpec> getActionList() {
        return getSpecs();
    }

    public final List<ActionBase<?, ?, ?>> getAllActions() {
        return (List) this.allActionsLazy.getValue();
    }

    @Override
    public int getNameRes() {
        return R.string.word_actions;
    }
}
