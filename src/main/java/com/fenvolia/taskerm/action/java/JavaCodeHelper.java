/*
 * Exposes host-app features to a running script, with each public method wrapping one facility:
 * Tasker variables through the action executor, Java variables in the parent task's store and a
 * global store, logging, Shizuku binders, accessibility and notification streams, runtime
 * subclassing through a dex ProxyBuilder, temporary activities, activity results, toasts, commands
 * and task launches. Its only state is the five final fields set in the constructor. The parent
 * task may be null, and task-scoped methods then fall back to the global store, an empty map or
 * null. Several overloads funnel into one fullest form, such as setVariable, implementClass and
 * showToast.
 */
package com.fenvolia.taskerm.action.java;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Keep;

import com.android.dx.stock.ProxyBuilder;
import com.fenvolia.oldtaskercompat.shizuku.ShizukuHelper;
import com.fenvolia.taskerm.genericaction.GenericActionActivityGetActivity;
import com.fenvolia.taskerm.helper.NotificationUpdate;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.toast.BubbleToast;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResourceStringsHelpers;
import com.fenvolia.taskerm.genericaction.GenericActionActivityForResultForIntent;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.CacheFileUtils;
import com.fenvolia.taskerm.util.AsyncFileLogger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.JavaVariables;
import net.ixletro.android.taskerm.TaskerLog;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.DoNotDisturbSettings;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.JavaVariableStore;
import net.ixletro.android.taskerm.ValueEvaluator;
import net.ixletro.android.taskerm.StructureEvaluator;

/**
 * A helper object passed to the Java/BeanShell script, providing access to Tasker's functionality.
 * The 'tasker' object in the script is an instance of this class.
 *
 * @param helperExecute The executor for running actions.
 * @param context       The service context.
 * @param action        The parent TaskerAction object.
 * @param parentTask    The parent Task object.
 * @param taskVars      The bundle of task variables.
 */
@Keep
public final class JavaCodeHelper {
    /**
     * Writes and clears Tasker variables for setVariable, receiving the already prefixed and
     * validated name.
     */
    private final TaskerActionExecutor<?> helperExecute;
    /**
     * Service used as the Context here: project lookup, variable evaluation, Java variable
     * storage, the proxy dex cache directory, activity requests, commands, task starts, file path
     * resolution and toasts.
     */
    private final ExecuteService context;
    private final TaskerAction action;
    /**
     * Nullable: getJavaVariable, setJavaVariable, the Java variable maps and getTask all test it
     * and fall back to global data, an empty map or null when it is absent.
     */
    private final Task parentTask;
    /**
     * Bundle of the running task's variables. getVariable evaluates against it, setJavaVariable
     * passes it on, and getTaskVariables returns this same object rather than a copy.
     */
    private final Bundle taskVars;

    /**
     * Every argument except parentTask is null-checked, so a missing executor, service, action or
     * bundle fails here with an exception instead of at first use.
     */
    public JavaCodeHelper(TaskerActionExecutor<?> helperExecute, ExecuteService context, TaskerAction action, Task parentTask, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(helperExecute, "helperExecute");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        this.helperExecute = helperExecute;
        this.context = context;
        this.action = action;
        this.parentTask = parentTask;
        this.taskVars = taskVars;
    }

    /**
     * Ensures that a variable name is prefixed with '%'.
     * @param name The variable name.
     * @return The name prefixed with '%'.
     */
    private String getVarWithPrefix(String name) {
        // The test is case-sensitive because ignoreCase is false. For example, "battery" becomes
        // "%battery" and "%battery" comes back unchanged, so callers may pass either form.
        return !StringsKt.startsWith(name, "%", false) ? "%" + name : name;
    }

    /**
     * The name is checked here before delegating, so a null name fails in this overload rather
     * than in the three-argument form.
     */
    public final void setVariable(String name, Object value) throws Throwable {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Always a plain store: structured is false, so no type detection happens.
        setVariable(name, value, false);
    }

    public final void setVariable(String name, Object value, boolean structured) throws Throwable {
        Intrinsics.checkParameterIsNotNull(name, "name");
        String varWithPrefix = getVarWithPrefix(name);
        // The check runs on the prefixed name, so "x" is validated as "%x", while the error
        // message shows the name as the script passed it.
        if (!StringUtils.isValidVariableName(varWithPrefix)) {
            throw new RuntimeException("Invalid Tasker variable name " + name);
        }

        String text = null;
        if(value != null) {
            text = value.toString();
        }
        // Null and a value whose toString() is empty are both treated as empty. For example,
        // passing "" or null clears the variable instead of storing an empty string, while the
        // number 0 is stored as "0".
        if ((text != null ? text.length() : 0) == 0) {
            helperExecute.clearVariable(varWithPrefix, true);
        } else {
            // With structured true, StructureEvaluator detects the text's type and that type is
            // passed with the store. With structured false the type argument is null.
            helperExecute.storeVariable(varWithPrefix, text, structured, true, structured ? StructureEvaluator.Companion.detectType(text): null);
        }
    }

    public final void setJavaVariable(String name, Object value) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // A null value means delete: the name is removed from the task's store when one exists and
        // from the global store, so a later getJavaVariable returns null for it.
        if (value == null) {
            Task parentTask = this.parentTask;
            if (parentTask != null) {
                JavaVariableStore variables = parentTask.getVariables();
                if (variables != null) {
                    variables.remove(name);
                }
            }
            JavaVariables.globalVariables.remove(name);
            return;
        }
        // Non-null values go through JavaVariables.storeJavaVariable with a type that
        // AiPromptKt.getValueType computes from the name and value. Without a parent task, null is
        // passed for both the task store and the task.
        JavaVariables.storeJavaVariable(context, name, AiPromptKt.getValueType(name, value), value, parentTask != null ? parentTask.getVariables() : null, taskVars, parentTask);
    }

    @Describe(description = "Retrieves a Tasker Java Variable that was set in a previous action. **Note:** Java variables are automatically available by name at the start of the script, so you rarely need to call this. This method is only for advanced cases, such as dynamically getting a variable when its name is stored in another variable, or if you need to re-fetch its value during execution.")
    public final Object getJavaVariable(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Task parentTask = this.parentTask;
        Object value = null;
        if (parentTask != null) {
            JavaVariableStore variables = parentTask.getVariables();
            if (variables != null) {
                value = variables.get(name);
                // A non-null local value wins at once. A missing store or a null local value falls
                // through to the global store, so a name set only globally is still found.
                if (value != null) return value;
            }
        }
        JavaVariableStore globalVariables = JavaVariables.globalVariables;
        if (globalVariables != null) {
            return globalVariables.get(name);
        }
        // Null when neither store holds the name, which is also what a script sees after calling
        // setJavaVariable with null.
        return null;
    }

    @Describe(description = "Gets a Map<String,Object> of the local Java variables available in the current task. These do not include global variables.")
    public final Map<String, Object> getLocalJavaVariables() {
        Task parentTask = this.parentTask;
        if (parentTask != null) {
            JavaVariableStore variables = parentTask.getVariables();
            if (variables != null) {
                Map<String, Object> all = variables.getAll();
                // The store's own getAll() result is returned. The empty map is only the fallback
                // for a missing task, store or map.
                if (all != null) return all;
            }
        }
        // Kotlin's emptyMap is read-only, so callers cannot add entries to this fallback.
        return MapsKt.emptyMap();
    }

    @Describe(description = "Gets a Map<String,Object> of the global Java variables available that can be accessed in any Task in Tasker. These do not include local task variables.")
    public final Map<String, Object> getGlobalJavaVariables() {
        JavaVariableStore globalVariables = JavaVariables.globalVariables;
        if (globalVariables != null) {
            Map<String, Object> all = globalVariables.getAll();
            // Tolerates a null global store or null map by returning the read-only empty map;
            // otherwise returns the store's own getAll() result.
            if (all != null) return all;
        }
        return MapsKt.emptyMap();
    }

    @Describe(description = "Gets a Map<String,Object> of both global and local Java variables. If there are variables with the same name, the local variables take precedence.")
    public final Map<String, Object> getJavaVariables() {
        // MapsKt.plus copies the first map into a new map and then puts the second over it, so on
        // a shared key the local value replaces the global one. For example, global x=1, y=2 with
        // local x=3 gives x=3, y=2. Changing the result does not touch either store.
        return MapsKt.plus(getGlobalJavaVariables(), getLocalJavaVariables());
    }

    public final void clearGlobalJavaVariables() {
        // Empties only the global store; each task's local Java variables are left alone.
        JavaVariables.globalVariables.clear();
    }

    public final String getVariable(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        String varWithPrefix = getVarWithPrefix(name);
        // ValueEvaluator evaluates the prefixed name against the task bundle, and nullIfBlank then
        // turns a blank result into null, so scripts test for null rather than an empty string.
        return StringUtils.nullIfBlank(ValueEvaluator.evaluate((Context) context, varWithPrefix, taskVars));
    }

    public final IBinder getShizukuService(String name) throws Throwable {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Availability is checked first and reported as a RuntimeException. The named binder is
        // requested only after that check passes.
        if (!ShizukuHelper.isAvailable()) throw new RuntimeException("Shizuku not available");
        return ShizukuHelper.getService(name);
    }

    public final DoNotDisturbSettings.TaskerNotificationListener getNotificationListener(){
        // Passes DoNotDisturbSettings.getListener() straight through, without the
        // checkExpressionValueIsNotNull guard used for the event streams further down.
        return DoNotDisturbSettings.getListener();
    }

    public final void log(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Writes to the app's own log under the fixed category JavaCodeLogs, unlike the overloads
        // below, which hand the message to AsyncFileLogger with a file path.
        TaskerLog.write("JavaCodeLogs", message);
    }

    @Describe(description = "Writes the log in the provided message to the provided file path. args: message, filePath")
    public final void log(String message, String filePath) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        // Null level and null tag are passed, which is the only difference from the four-argument
        // overload.
        AsyncFileLogger.INSTANCE.log(message, filePath, null, null);
    }

    @Describe(description = "Writes the log in the provided message to the provided file path with the given level. args in order: message, filePath, level")
    public final void log(String message, String filePath, String level) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        Intrinsics.checkParameterIsNotNull(level, "level");
        // The same call, with only the tag left null.
        AsyncFileLogger.INSTANCE.log(message, filePath, level, null);
    }

    @Describe(description = "Writes the log in the provided message to the provided file path with the given level and tag. args in order: message, filePath, level, tag")
    public final void log(String message, String filePath, String level, String tag) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        Intrinsics.checkParameterIsNotNull(level, "level");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        AsyncFileLogger.INSTANCE.log(message, filePath, level, tag);
    }

    @Describe(description = "Returns an instance of Tasker's accessibility service if it's running. Otherwise it returns null. That service has a method List<AccessibilityNodeInfo> getChildrenRecursive(AccessibilityNodeInfo accessibilityNodeInfo) that gets all the child elements for a certain node. You can use it with accessibilityService.getRootInActiveWindow() to get all the elements on the screen.")
    public final AccessibilityService getAccessibilityService(){
        // ensureRunning(true) runs before getInstance on every call. Whatever getInstance then
        // returns, including null, goes to the script unchanged.
        MyAccessibilityService.ensureRunning(true);
        return MyAccessibilityService.getInstance();
    }

    @Describe(description = "Gets a android.os.Bundle object of all the current task variables")
    public final Bundle getTaskVariables(){
        return taskVars;
    }

    @Describe(description = "Gets info about the current task")
    public final TaskForHelper getTask(){
        Task parentTask = this.parentTask;
        if (parentTask != null){
            ProjectData project = ProjectData.getActive(context);
            // checkExpressionValueIsNotNull throws an IllegalStateException if there is no active
            // project, before TaskForHelper is built. The cast expects getActive's value to be an
            // ActiveTaskerData.
            Intrinsics.checkExpressionValueIsNotNull(project, "TaskerData.getActive(context)");
            return new TaskForHelper(parentTask, (ActiveTaskerData) project);
        }
        // Without a parent task there is nothing to wrap, so the result is null.
        return null;
    }

    @Describe(description = "Converts any object into a non-pretty JSON string")
    public final String toJson(Object obj){
        // A null object gives null rather than the JSON text null.
        if(obj != null) return ResourceStrings.toJson(obj);
        return null;
    }

    @Describe(description = "Converts any object into a pretty or not pretty JSON string depending on the second argument. Make it pretty if it seems the user needs it.")
    public final String toJson(Object obj, boolean pretty){
        // Non-pretty calls reuse toJson(obj), so both overloads share the same null rule and
        // compact output.
        if(!pretty) return toJson(obj);
        if(obj != null) return ResourceStrings.toPrettyJson(obj);
        return null;
    }

    @Describe(description = "\n" +
            "         Dynamically extends or implements any class (concrete or abstract) to intercept its method calls. This is a powerful tool for adding logging, modifying behavior, or handling abstract classes where traditional anonymous classes fail in BeanShell.\n" +
            "            *   **How it works:** You provide a class to extend (e.g., `Intent.class` or `BroadcastReceiver.class`) and an implementation of the `ClassImplementation` interface. Your implementation's `run` method will be called for *every* method invoked on the created object.\n" +
            "            *   **Specifying a Constructor:** By default, `implementClass` uses the no-argument constructor. If you need to call a constructor that takes arguments, you can provide two additional arrays:\n" +
            "                *   `constructorArgTypes`: An array of `Class` objects for each parameter in the constructor's signature (e.g., `new Class[]{String.class, int.class}`).\n" +
            "                *   `constructorArgs`: An array of the actual values to pass to the constructor (e.g., `new Object[]{\"hello\", 42}`).\n" +
            "                *   **IMPORTANT:** The number of items in both arrays must be identical.\n" +
            "            *   **Handler Interface:** Your handler **MUST** implement the `com.fenvolia.taskerm.action.java.ClassImplementation` interface. You must import this class at the top of your script.\n" +
            "            *   **The `run` method parameters:**\n" +
            "                *   `Callable superCaller`: This is the most important parameter. It is a handle to the original method that was intercepted. To execute the original method and get its result, you **MUST** call `superCaller.call()`. This allows you to run code *before* the original logic, get the result, and then run code *after*. If you are implementing an abstract method, calling `superCaller` may have no effect or throw an error, so you should only call it when wrapping a concrete method.\n" +
            "                *   `String methodName`: The name of the method being called (e.g., `\"putExtra\"` or `\"onReceive\"`).\n" +
            "                *   `Object[] args`: An array of arguments passed to that method.\n" +
            "            *   **CRITICAL SYNTAX RULE:** Due to a BeanShell parser limitation, you **MUST** write the `run` method signature without a return type or access modifier. The line must be written *literally* as `run(Callable superCaller, String methodName, Object[] args){`.\n" +
            "                *   **CORRECT (DO THIS):**\n" +
            "                    ```java\n" +
            "                    import com.fenvolia.taskerm.action.java.ClassImplementation;\n" +
            "                    import java.util.concurrent.Callable;\n" +
            "            \n" +
            "                    myHandler = new ClassImplementation(){\n" +
            "                        run(Callable superCaller, String methodName, Object[] args){\n" +
            "                            /* Your code goes here */\n" +
            "                            return superCaller.call();\n" +
            "                        }\n" +
            "                    };\n" +
            "                    ```\n" +
            "                *   **INCORRECT (NEVER DO THIS - WILL CRASH):**\n" +
            "                    ```java\n" +
            "                    /* The following code is INVALID because of \"public Object\" */\n" +
            "                    myHandler = new ClassImplementation(){\n" +
            "                        public Object run(Callable superCaller, String methodName, Object[] args){\n" +
            "                            /* This will fail to parse */\n" +
            "                        }\n" +
            "                    };\n" +
            "                    ```\n" +
            "            *   **Return Value:** Your `run` method must return the appropriate value. For methods that return a value, you should typically return the result of `superCaller.call()`. For `void` methods, you can return `null` after calling `superCaller.call()`.\n" +
            "            *   **Example 1 (Logging method calls on a concrete class):**\n" +
            "                ```java\n" +
            "                /* Import the necessary classes. */\n" +
            "                import com.fenvolia.taskerm.action.java.ClassImplementation;\n" +
            "                import android.content.Intent;\n" +
            "                import java.util.concurrent.Callable;\n" +
            "            \n" +
            "                /* Create a proxied Intent object. */\n" +
            "                intent = tasker.implementClass(Intent.class, new ClassImplementation(){\n" +
            "                    run(Callable superCaller, String methodName, Object[] args){\n" +
            "                        tasker.log(\"Method Logger: about to call \" + methodName);\n" +
            "                        \n" +
            "                        /* Execute the original method and capture its result. */\n" +
            "                        Object result = superCaller.call();\n" +
            "            \n" +
            "                        tasker.log(\"Method Logger: finished \" + methodName +\". Got result: \" + result);\n" +
            "                        \n" +
            "                        /* Return the original result to preserve functionality. */\n" +
            "                        return result;\n" +
            "                    }\n" +
            "                });\n" +
            "            \n" +
            "                /* \n" +
            "                 * Now, when you use this 'intent' object, every method call will be logged.\n" +
            "                 * The following two lines will trigger the logger twice.\n" +
            "                */\n" +
            "                intent.putExtra(\"aaa\",\"coool\");\n" +
            "                intent.getStringExtra(\"aaa\");\n" +
            "                ```\n" +
            "            *   **Example 2 (Implementing an abstract `BroadcastReceiver`):**\n" +
            "                ```java\n" +
            "                import com.fenvolia.taskerm.action.java.ClassImplementation;\n" +
            "                import android.content.BroadcastReceiver;\n" +
            "                import android.content.IntentFilter;\n" +
            "                import android.content.Intent;\n" +
            "                import java.util.concurrent.Callable;\n" +
            "                import io.reactivex.subjects.CompletableSubject;\n" +
            "                \n" +
            "                screenOffSignal = CompletableSubject.create();\n" +
            "                filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);\n" +
            "                \n" +
            "                screenOffReceiver = tasker.implementClass(BroadcastReceiver.class, new ClassImplementation(){\n" +
            "                    run(Callable superCaller, String methodName, Object[] args){\n" +
            "                        /* We only care about implementing 'onReceive'. */\n" +
            "                        if (!methodName.equals(\"onReceive\")) return superCaller.call();\n" +
            "                        \n" +
            "                        /* This is the implementation of our abstract method. */\n" +
            "                        tasker.log(\"Screen just went OFF!\");\n" +
            "                        screenOffSignal.onComplete();\n" +
            "                        return null;\n" +
            "                    }\n" +
            "                });\n" +
            "                \n" +
            "                context.registerReceiver(screenOffReceiver, filter);\n" +
            "                \n" +
            "                try {\n" +
            "                    screenOffSignal.blockingAwait();    \n" +
            "                    tasker.log(\"...Signal received!\");\n" +
            "                } finally {\n" +
            "                    context.unregisterReceiver(screenOffReceiver);\n" +
            "                }\n" +
            "                ```\n" +
            "            *   **Example 3 (Using a specific constructor):**\n" +
            "                ```java\n" +
            "                import com.fenvolia.taskerm.action.java.ClassImplementation;\n" +
            "                import android.widget.ArrayAdapter;\n" +
            "                import android.content.Context;\n" +
            "                import java.util.concurrent.Callable;\n" +
            "                \n" +
            "                // We want to call the ArrayAdapter(Context context, int resource, T[] objects) constructor.\n" +
            "                // Due to Java type erasure, the T[] becomes Object[] at runtime.\n" +
            "                \n" +
            "                // First, define the types of the constructor arguments.\n" +
            "                constructorTypes = new Class[]{ Context.class, int.class, Object[].class };\n" +
            "                \n" +
            "                // Second, define the values for those arguments.\n" +
            "                String[] myItems = new String[]{\"Item 1\", \"Item 2\", \"Item 3\"};\n" +
            "                constructorArgs = new Object[]{ context, android.R.layout.simple_list_item_1, myItems };\n" +
            "                \n" +
            "                // Now, create the implementation, passing the constructor info.\n" +
            "                // We'll intercept the 'getCount' method for logging.\n" +
            "                myAdapter = tasker.implementClass(\n" +
            "                    ArrayAdapter.class, \n" +
            "                    new ClassImplementation(){\n" +
            "                        run(Callable superCaller, String methodName, Object[] args){\n" +
            "                            if (methodName.equals(\"getCount\")) {\n" +
            "                                tasker.log(\"ArrayAdapter.getCount() was called!\");\n" +
            "                            }\n" +
            "                            // Always call the original method.\n" +
            "                            return superCaller.call();\n" +
            "                        }\n" +
            "                    },\n" +
            "                    constructorTypes,\n" +
            "                    constructorArgs\n" +
            "                );\n" +
            "                \n" +
            "                // 'myAdapter' is now a fully functional ArrayAdapter.\n" +
            "                // Calling getCount() will trigger our log.\n" +
            "                tasker.log(\"Adapter count is: \" + myAdapter.getCount());\n" +
            "                ```\n" +
            "    ")
    public final Object implementClass(Class<?> clzz, ClassImplementation handler, Class<?>[] constructorTypes, Object[] constructorArgs) throws Throwable {
        Intrinsics.checkParameterIsNotNull(clzz, "clzz");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
            // The builder stores generated dex files in the service's cache directory and routes
            // every intercepted call to a ClassImplementationHandler. That handler turns a null
            // argument array into an empty one, then calls the script handler's run with a
            // SuperMethodCallable for the original method, the method name and the arguments.
            ProxyBuilder<?> builder = ProxyBuilder.forClass(clzz).dexCache(context.getCacheDir()).handler(new ClassImplementationHandler(handler));
            // Constructor data is applied only when both arrays are non-null. If either one is
            // null, the builder keeps its no-argument constructor, which is the path the
            // two-argument overload relies on.
            if(constructorTypes != null && constructorArgs != null) {
                // The count check runs before anything is copied. For example, types
                // {String.class, int.class} with values {"hello"} is 2 against 1 and throws
                // IllegalArgumentException.
                if (constructorTypes.length != constructorArgs.length) {
                    throw new IllegalArgumentException("Argument types and values size mismatch");
                }
                // Copies are passed, keeping the builder's arrays separate from the script's.
                builder.constructorArgTypes(Arrays.copyOf(constructorTypes, constructorTypes.length));
                builder.constructorArgValues(Arrays.copyOf(constructorArgs, constructorArgs.length));
            }
            // build() creates the proxy instance with the chosen constructor; any exception it
            // raises reaches the script through the throws Throwable clause.
            return builder.build();
    }

    @Describe(description = "Dynamically extends or implements a class using its default no-argument constructor. This is the simpler and more common version to use. If you need to call a constructor that takes specific arguments, use the other implementClass function that accepts constructorArgTypes and constructorArgs.")
    public final Object implementClass(Class<?> clzz, ClassImplementation handler) throws Throwable {
        Intrinsics.checkParameterIsNotNull(clzz, "clzz");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        // Null for both arrays takes the no-argument constructor branch of the full overload.
        return implementClass(clzz, handler, null, null);
    }

    @Describe(description = "\n" +
            "             **Runs code within a temporary Activity context.**\n" +
            "    \n" +
            "            This is the solution for running APIs that require an `Activity` and will not work with the default `Service` context. A prime example is showing an `AlertDialog` or any other UI element, which will crash if attempted from a service.\n" +
            "        \n" +
            "            **How it works:**\n" +
            "            1.  You provide a `java.util.function.Consumer` as the argument. You must import this class.\n" +
            "            2.  The function creates a temporary, invisible Activity behind the scenes.\n" +
            "            3.  It then calls your `Consumer`'s `accept(Activity activity)` method, giving you access to the live `Activity` instance.\n" +
            "            4.  Since this function uses a `Consumer`, it **does not return a value**. Its purpose is to *perform an action* with the Activity.\n" +
            "        \n" +
            "            **CRITICAL WARNINGS:**\n" +
            "            *   **YOUR CODE RUNS ON THE MAIN THREAD:** The code inside your `java.util.function.Consumer` executes on the Android Main (UI) Thread. Any long-running operations will freeze the app's UI. You **must** use RxJava2 (e.g., `Observable.fromCallable(...)`) or start a new `Thread` to perform background work.\n" +
            "            *   **YOU MUST FINISH THE ACTIVITY:** You are responsible for closing the Activity. You **MUST** call `activity.finish()` inside your code when you are done. If you don't, the invisible activity will linger in the background, causing resource leaks. For asynchronous UI like a Dialog, this means calling `finish()` **inside the dialog's button listeners**, after the user has made their choice.\n" +
            "        \n" +
            "            **Example: Showing a Confirmation Dialog and Waiting for the Result**\n" +
            "        \n" +
            "            This example correctly demonstrates all the rules. It shows a dialog, pauses the script until the user clicks a button, returns the choice as a string, and safely closes the temporary activity.\n" +
            "        \n" +
            "            ```java\n" +
            "            import java.util.function.Consumer;\n" +
            "            import android.app.Activity;\n" +
            "            import android.app.AlertDialog;\n" +
            "            import android.content.DialogInterface;\n" +
            "            import io.reactivex.subjects.SingleSubject;\n" +
            "        \n" +
            "            /* \n" +
            "             * Use a SingleSubject to wait for the dialog's result.\n" +
            "             * It will emit a single item: the string representing the button pressed.\n" +
            "            */\n" +
            "            resultSignal = SingleSubject.create();\n" +
            "        \n" +
            "            /* Create a Consumer to build and show the dialog using the Activity. */\n" +
            "            myActivityConsumer = new Consumer() {\n" +
            "                accept(Object activity) {\n" +
            "                    /* In BeanShell, the parameter is a raw Object, so we cast it. */\n" +
            "                    final Activity currentActivity = (Activity) activity;\n" +
            "        \n" +
            "                    /* Define what happens when the user clicks a button. */\n" +
            "                    onClickListener = new DialogInterface.OnClickListener() {\n" +
            "                        onClick(DialogInterface dialog, int which) {\n" +
            "                            String result = \"cancel\";\n" +
            "                            if (which == DialogInterface.BUTTON_POSITIVE) {\n" +
            "                                result = \"ok\";\n" +
            "                            }\n" +
            "        \n" +
            "                            /* 1. Signal the waiting script with the result. */\n" +
            "                            resultSignal.onSuccess(result);\n" +
            "        \n" +
            "                            /* 2. CRITICAL: Finish the activity now that the UI is done. */\n" +
            "                            currentActivity.finish();\n" +
            "                        }\n" +
            "                    };\n" +
            "        \n" +
            "                    /* Use the Activity context to build the dialog. */\n" +
            "                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);\n" +
            "                    builder.setTitle(\"Confirmation\");\n" +
            "                    builder.setMessage(\"Do you want to proceed?\");\n" +
            "                    builder.setPositiveButton(\"OK\", onClickListener);\n" +
            "                    builder.setNegativeButton(\"Cancel\", onClickListener);\n" +
            "                    builder.setCancelable(false); /* Prevent dismissing without a choice. */\n" +
            "                    builder.create().show();\n" +
            "                }\n" +
            "            };\n" +
            "        \n" +
            "            /* Execute the consumer to show the dialog on the main thread. */\n" +
            "            tasker.doWithActivity(myActivityConsumer);\n" +
            "        \n" +
            "            /* \n" +
            "             * Block the script and wait for the signal from the button listener.\n" +
            "             * This will return either \"ok\" or \"cancel\".\n" +
            "            */\n" +
            "            userChoice = resultSignal.blockingGet();\n" +
            "        \n" +
            "            return userChoice;\n" +
            "\n" +
            "    ")
    public final void doWithActivity(Consumer<Activity> consumer) {
        Intrinsics.checkParameterIsNotNull(consumer, "consumer");
        // A fresh random UUID identifies this request to GenericActionActivityGetActivity on every
        // call.
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkExpressionValueIsNotNull(uuid, "UUID.randomUUID().toString()");
        GenericActionActivityGetActivity genericAction = new GenericActionActivityGetActivity(uuid);
        Context context = this.context;
        // Returns without waiting for the activity. The request from run(context) is subscribed
        // through subscribeWithErrorHandler with the service context, and ActivityResultConsumer
        // later themes the activity and passes it to the consumer on the main thread.
        RxHelper.subscribeWithErrorHandler(genericAction.run(context), context, new ActivityResultConsumer(consumer));
    }

    @Describe(description = "\n" +
            "            **Handles the `startActivityForResult` flow, returning a `Single<Intent>`.**\n" +
            "\n" +
            "                This is the standard way to get data from other apps that require user interaction, like picking a file, selecting a contact, or choosing an account.\n" +
            "            \n" +
            "                **How it works:**\n" +
            "                1.  You provide an `Intent` that launches an activity designed to return a result (e.g., `new Intent(Intent.ACTION_GET_CONTENT)`).\n" +
            "                2.  The function starts that activity and **immediately returns a `Single<Intent>` object**.\n" +
            "                3.  This `Single` acts as a placeholder for the result. It will emit the final `Intent` object only after you complete the action in the other activity and it closes.\n" +
            "            \n" +
            "                **What to do with the `Single<Intent>`:**\n" +
            "                You must subscribe to the `Single` to get the result. The most common way to do this is by using `.blockingGet()`, which pauses the script until the result is available.\n" +
            "            \n" +
            "                **Example: Basic Usage (Blocking immediately)**\n" +
            "            \n" +
            "                This is the most common pattern. It starts the activity and waits for the result.\n" +
            "                ```java\n" +
            "                import android.content.Intent;\n" +
            "            \n" +
            "                /* Create an intent to pick any file. */\n" +
            "                intent = new Intent(Intent.ACTION_GET_CONTENT);\n" +
            "                intent.setType(\"*/*\");\n" +
            "            \n" +
            "                /* \n" +
            "                 * Start the activity. This returns IMMEDIATELY with a Single.\n" +
            "                 * The script does NOT pause here.\n" +
            "                */\n" +
            "                resultSingle = tasker.getWithActivityForResult(intent);\n" +
            "            \n" +
            "                /* \n" +
            "                 * NOW, we block the script and wait for the result.\n" +
            "                 * This line will pause until the user picks a file.\n" +
            "                */\n" +
            "                resultIntent = resultSingle.blockingGet();\n" +
            "            \n" +
            "                /* After getting the result Intent, extract the data from it. */\n" +
            "                fileUri = resultIntent.getData();\n" +
            "                return fileUri.toString();\n" +
            "                ```\n" +
            "            \n" +
            "                **Example: Advanced Usage (Adding a Timeout)**\n" +
            "            \n" +
            "                The flexibility of returning a `Single` allows you to add operators like `timeout`. This prevents the script from waiting forever if the user doesn't complete the action.\n" +
            "                ```java\n" +
            "                import android.content.Intent;\n" +
            "                import java.util.concurrent.TimeUnit;\n" +
            "            \n" +
            "                intent = new Intent(Intent.ACTION_GET_CONTENT);\n" +
            "                intent.setType(\"*/*\");\n" +
            "            \n" +
            "                resultSingle = tasker.getWithActivityForResult(intent);\n" +
            "            \n" +
            "                try {\n" +
            "                    /* \n" +
            "                     * Wait for the result, but with a 30-second timeout. If the user\n" +
            "                     * takes too long, a TimeoutException will be thrown.\n" +
            "                    */\n" +
            "                    resultIntent = resultSingle.timeout(30, TimeUnit.SECONDS).blockingGet();\n" +
            "                    \n" +
            "                    return resultIntent.getData().toString();\n" +
            "                } catch (Exception e) {\n" +
            "                    tasker.log(\"User did not pick a file within 30 seconds.\");\n" +
            "                    return \"timeout\";\n" +
            "                }\n" +
            "    \n" +
            "    ")
    public final Single<Intent> getWithActivityForResult(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Only the intent is supplied to the request; the other three arguments are null. flatMap
        // turns the activity's outcome into a Single<Intent> through ActivityResultIntentMapper,
        // so the script gets the result intent by subscribing to or blocking on the returned
        // Single.
        return new GenericActionActivityForResultForIntent(intent, null, null, null).run(context).flatMap(ResourceStringsHelpers.ActivityResultIntentMapper.INSTANCE::toIntentSingle);
    }

    @Describe(description = "\n" +
            "        **Attempts to convert a `content://` URI to a real, direct file path.**\n" +
            "\n" +
            "            **Use Case:**\n" +
            "            Android's modern security model (Scoped Storage) often provides apps with `content://` URIs instead of direct file paths when you pick a file or receive one from another app. These URIs are abstract identifiers, not filesystem paths. This function acts as a bridge for tools or code that require a traditional, absolute path like `/storage/emulated/0/Download/MyFile.pdf`.\n" +
            "        \n" +
            "            **IMPORTANT:**\n" +
            "            This conversion is **not guaranteed to succeed** and may return `null`.")
    public final String convertToRealFilePath(Uri path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        // Resolution is left to CacheFileUtils.toRealPath with the service context, and its
        // result, null included, is returned unchanged.
        return CacheFileUtils.toRealPath(path, context);
    }

    @Describe(description = "Sends a command to potentially trigger the \"Command\" event in Tasker. Equivalent of using the \"Command\" action in Tasker.")
    public final String sendCommand(String command) {
        String nullIfBlank = StringUtils.nullIfBlank(command);
        // A null or blank command sends nothing and returns null. Otherwise the command goes to
        // sendCommandEvent with null as its third argument, and that call's result is returned.
        return nullIfBlank != null ? ContextUtils.sendCommandEvent(context, nullIfBlank, null) : null;
    }

    @Describe(description = "Runs a Tasker task by name with the given variables and returns a boolean representing if the task was successfully started or not. It doesn't check if the task actually ran to completion and doesn't wait for it to actually run.")
    public final boolean callTask(String taskName, HashMap<String, String> variables) {
        // A null or blank task name returns false before any bundle is built or ExecuteService is
        // called.
        if (StringUtils.nullIfBlank(taskName) == null) {
            return false;
        }

        Bundle bundle = new Bundle();
        // A null map leaves the bundle empty, so the task is still started, just without extra
        // variables.
        if (variables != null) {
            for (Map.Entry<String, String> entry : variables.entrySet()) {
                String varWithPrefix = getVarWithPrefix(entry.getKey());
                String value = entry.getValue();
                // Each key gets the % prefix, and an entry is kept only if its value is non-blank
                // and the prefixed key passes isValidVariableKey. Unlike in setVariable, a
                // rejected entry is skipped instead of throwing. For example,
                // {"name":"Bob","note":""} yields a bundle with only %name=Bob.
                if (StringUtils.nullIfBlank(varWithPrefix) != null && StringUtils.nullIfBlank(value) != null && StringUtils.isValidVariableKey(varWithPrefix)) {
                    bundle.putString(varWithPrefix, value);
                }
            }
        }
        // The result only tells whether startTask accepted the request; the task is not awaited
        // and its outcome is not reported.
        return ExecuteService.startTask(context, taskName, bundle);
    }

    @Describe(description = "Returns an RxJava2 Observable of Accessibility events that you can subscribe to and then do stuff when each one arrives")
    public final Observable<AccessibilityEvent> getAccessibilityEvents() {
        Observable<AccessibilityEvent> events = MyAccessibilityService.getEvents();
        // Throws IllegalStateException here if the service returns no stream, so scripts never
        // receive a null Observable.
        Intrinsics.checkExpressionValueIsNotNull(events, "MyAccessibilityService.getEvents()");
        return events;
    }

    @Describe(description = "Returns an RxJava2 Observable of com.fenvolia.taskerm.helper.NotificationUpdate events that you can subscribe to and then do stuff when each one arrives. Each NotificationUpdate object has a 'getCreated()' method that returns true if the notification was created, and false if it was removed. It also has a getStatusBarNotification() method that returns the android.service.notification.StatusBarNotification that was either posted or removed.")
    public final Observable<NotificationUpdate> getNotificationUpdates() {
        Observable<NotificationUpdate> updates = DoNotDisturbSettings.getUpdates();
        // The same guard for the notification stream; the message text is used only in that
        // exception.
        Intrinsics.checkExpressionValueIsNotNull(updates, "NotificationListenerInte\u2026.getNotificationUpdates()");
        return updates;
    }

    @Describe(description = "Shows a simple on-screen toast with the provided text, title and icon.")
    public final Disposable showToast(CharSequence text, CharSequence title, Drawable icon) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        // show() is subscribed through subscribeWithErrorHandler with NoOpFunction as the
        // callback, so nothing runs when the toast completes. The title becomes a String or stays
        // null, and the returned Disposable lets the script drop the subscription.
        return RxHelper.subscribeWithErrorHandler(new BubbleToast(context, text, 1, icon, null, title != null ? title.toString() : null, null, null, Boolean.valueOf(true), null, null, null, null, null, null, 32464, null).show(), context, NoOpFunction.INSTANCE);
    }

    @Describe(description = "Shows a simple on-screen toast with the provided text and title.")
    public final Disposable showToast(CharSequence text, CharSequence title) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        return showToast(text, title, null);
    }

    @Describe(description = "Shows a simple on-screen toast with the provided text.")
    public final Disposable showToast(CharSequence text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        // The overloads chain text to (text, null) to (text, null, null), so every toast is built
        // by the three-argument form.
        return showToast(text, null);
    }

    @Describe(description = "Calls the log() function followed by the showToast() function with the provided text.")
    public final Disposable logAndToast(CharSequence text) {
        // A null text is a no-op that returns null, while showToast itself rejects null. Otherwise
        // the text is logged first as a String and then shown, so the log line is written before
        // the toast is requested.
        if (text == null) {
            return null;
        }
        log(text.toString());
        return showToast(text);
    }

    @Describe(description = "Calls the log(message, filePath) function followed by the showToast() function with the provided text.")
    public final Disposable logAndToast(CharSequence text, String filePath) {
        // filePath is checked before text, so a null path throws even when text is null and the
        // call would otherwise do nothing.
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        if (text == null) {
            return null;
        }
        log(text.toString(), filePath);
        return showToast(text);
    }
}
