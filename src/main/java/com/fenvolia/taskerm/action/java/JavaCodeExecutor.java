/*
 * Runs one BeanShell script for a Java code action. The constructor creates a thread group and
 * forces two lazy delegates: a ten-thread pool and an RxJava scheduler on that pool, which
 * getScheduler returns. runAction builds an interpreter with tasker and context bound, loads
 * global and then task-local Java variables, and evaluates the code. It then writes the result
 * into the return variable if one is named. A JavaCodeException thrown by the script becomes an
 * error result, and other throwables propagate.
 */
package com.fenvolia.taskerm.action.java;

import android.os.Bundle;

import bsh.EvalError;
import bsh.Interpreter;

import kotlin.text.StringsKt;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.rx.NamedThreadFactory;
import com.fenvolia.taskerm.structuredoutput.StructureType;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.JavaVariableStore;
import net.ixletro.android.taskerm.JavaVariables;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerAction;

public final class JavaCodeExecutor extends TaskerActionExecutor<JavaCodeParams> {
    /**
     * Property references for the two lazy delegates, filled in the static block: index 0 is the
     * pool and index 1 is the scheduler.
     */
    static final KProperty[] $$delegatedProperties;
    private final JavaCodeThreadGroup threadGroup;
    /**
     * Created on first access only. The constructor triggers it indirectly when it builds the
     * scheduler.
     */
    private final Lazy executeThreadPoolJavaCode$delegate = LazyKt.lazy(new ThreadPoolInit());
    private final Lazy executeThreadJavaCode$delegate = LazyKt.lazy(new SchedulerInit());
    /**
     * Fixed at construction, so every getScheduler call returns the same scheduler backed by this
     * executor's own pool.
     */
    private final Scheduler scheduler2;

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Lets the inner initializer classes reach the private thread group.
     */
    public static final JavaCodeThreadGroup threadGroupOf(JavaCodeExecutor javaCodeExecutor) {
        return javaCodeExecutor.threadGroup;
    }

    /**
     * Used by SchedulerInit. Calling it creates the pool if it does not exist yet.
     */
    public static final ExecutorService threadPoolOf(JavaCodeExecutor javaCodeExecutor) {
        return javaCodeExecutor.getExecuteThreadPoolJavaCode();
    }

    final class ThreadPoolInit extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return createPool();
        }

        public final ExecutorService createPool() {
            // The thread factory gets the name ExecuteJavaCode and this executor's thread group. A
            // fixed pool creates at most ten threads, adding them only as tasks arrive.
            return Executors.newFixedThreadPool(10, new NamedThreadFactory("ExecuteJavaCode", JavaCodeExecutor.threadGroupOf(JavaCodeExecutor.this)));
        }

        ThreadPoolInit() {
            super(0);
        }
    }

    final class SchedulerInit extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return createScheduler();
        }

        public final Scheduler createScheduler() {
            // Schedulers.from wraps the pool, so work scheduled on this Rx scheduler runs on the
            // pool's threads.
            return Schedulers.from(JavaCodeExecutor.threadPoolOf(JavaCodeExecutor.this));
        }

        SchedulerInit() {
            super(0);
        }
    }

    private final ExecutorService getExecuteThreadPoolJavaCode() {
        Lazy lazyThreadPool = this.executeThreadPoolJavaCode$delegate;
        KProperty property = $$delegatedProperties[0];
        return (ExecutorService) lazyThreadPool.getValue();
    }

    private final Scheduler getExecuteThreadJavaCode() {
        Lazy lazyScheduler = this.executeThreadJavaCode$delegate;
        KProperty property = $$delegatedProperties[1];
        return (Scheduler) lazyScheduler.getValue();
    }

    @Override
    public Scheduler getScheduler() {
        return this.scheduler2;
    }

    // Property references backing the lazily created thread pool and scheduler
    static {
        PropertyReference1Impl poolProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(JavaCodeExecutor.class), "executeThreadPoolJavaCode", "getExecuteThreadPoolJavaCode()Ljava/util/concurrent/ExecutorService;");
        PropertyReference1Impl schedulerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(JavaCodeExecutor.class), "executeThreadJavaCode", "getExecuteThreadJavaCode()Lio/reactivex/Scheduler;");
        $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(poolProperty), (KProperty) Reflection.property1(schedulerProperty)};
    }

    public JavaCodeExecutor(ExecuteService executeService, TaskerAction taskerAction, Bundle bundle, ActionBase<JavaCodeParams, ?, ?> actionBase) {
        super(executeService, taskerAction, bundle, actionBase);
        Intrinsics.checkParameterIsNotNull(executeService, "service");
        Intrinsics.checkParameterIsNotNull(taskerAction, "action");
        Intrinsics.checkParameterIsNotNull(bundle, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
        this.threadGroup = new JavaCodeThreadGroup(executeService, "ExecuteThreads");
        // This call forces both lazies: the scheduler pulls the pool, and the pool's thread
        // factory reads threadGroup. The group must therefore be assigned before this line, or the
        // factory would receive null.
        Scheduler scheduler = this.getExecuteThreadJavaCode();
        Intrinsics.checkExpressionValueIsNotNull(scheduler, "executeThreadJavaCode");
        this.scheduler2 = scheduler;
    }

    @Override
    public SimpleResult runAction(JavaCodeParams javaCodeParams) throws EvalError {
        JavaVariableStore variableStore;
        Intrinsics.checkParameterIsNotNull(javaCodeParams, "input");
        // Each run has an executor of its own, which runs this one script: its pool takes no more
        // work, so its thread ends once this run returns.
        getExecuteThreadPoolJavaCode().shutdown();
        // Only an explicit Boolean true turns on automatic structuring. Null and false both leave
        // structureType null.
        StructureType structureType = Intrinsics.areEqual(javaCodeParams.getStructuredOutput(), (Object) true) ? StructureType.Auto : null;
        String javaCode = javaCodeParams.getJavaCode();
        if (javaCode == null) {
            // A null script fails with an error result before any interpreter is built.
            return ResultFactory.createError("No javaCode specified");
        }
        Interpreter interpreter = new Interpreter();
        // Scripts see the helper under the name tasker and the ExecuteService under the name
        // context.
        interpreter.set("tasker", new JavaCodeHelper(this, getService(), getAction(), getTaskRunner(), getTaskVars()));
        interpreter.set("context", getService());
        VariablesSetter setVariables = new VariablesSetter(interpreter);
        // Globals are set first and task-local variables after. Because Interpreter.set replaces
        // an existing binding, a local named x overrides a global x.
        setVariables.setVariables(JavaVariables.globalVariables);
        Task taskRunner = getTaskRunner();
        // Without a task runner there is no local store. setVariables returns at once when given
        // null.
        if (taskRunner != null) {
            variableStore = taskRunner.getJavaVariableStore();
        } else {
            variableStore = null;
        }
        setVariables.setVariables(variableStore);
        Object result = null;
        try {
            // eval yields the value of the script's last statement or its return, and may be null.
            result = interpreter.eval(javaCode);
        } catch (Throwable throwable) {
            // A JavaCodeException thrown by the script becomes an error result carrying its message
            // (BeanShell's TargetError names its target in toString, not in getMessage)
            String message = throwable.toString();
            if (message == null || !StringsKt.contains(message, "Target exception: com.fenvolia.taskerm.action.java.JavaCodeException: ", false)) {
                throw throwable;
            }
            // For example, a script that throws new JavaCodeException("bad input") produces an
            // error result whose text is "bad input", the trimmed text after the prefix.
            return ResultFactory.createError(StringsKt.substringAfter(message, "Target exception: com.fenvolia.taskerm.action.java.JavaCodeException: ", message).trim());
        }
        String returnVar = javaCodeParams.getReturnVar();
        // When no return variable is named, the script's value is dropped.
        if (returnVar != null) {
            // The value type is taken from the variable name and the result. The local store, task
            // vars, runner and structureType are passed through to setVariable.
            JavaVariables.setVariable(getService(), returnVar, AiPromptKt.getValueType(returnVar, result), result, variableStore, getTaskVars(), getTaskRunner(), structureType);
        }
        // The run counts as a success even when the script evaluates to null.
        return new SuccessResult();
    }
}
