package com.fenvolia.taskerm.inputoutput.output;

import android.content.Context;
import android.os.Build;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;
import com.fenvolia.taskerm.inputoutput.variables.OutputParameter;
import com.fenvolia.taskerm.structuredoutput.StructureType;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The output variables of an action or event, read from objects whose class is marked
 * TaskerOutputObject: each getter marked TaskerOutputVariable gives one variable, named with the
 * class's prefix. An array of such objects gives one array variable per getter, e.g. two
 * attendees give %att_name() with two values.
 */
public class OutputWriter extends ArrayList<OutputParameter> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** A writer with base's outputs followed by value's, names prefixed with prefix, and global when global is set. */
        public OutputWriter create(Context context, Object value, OutputWriter base, String prefix, Boolean global) {
            OutputWriter writer = new OutputWriter();
            if (base != null) writer.addAll(base);
            OutputWriter added = new OutputWriter();
            added.add(context, value);
            for (OutputParameter parameter : added) {
                if (prefix != null && !prefix.isEmpty()) parameter.setName(prefix + "_" + parameter.getName());
                if (global != null && global) parameter.setGlobal(true);
                writer.add(parameter);
            }
            return writer;
        }

        /** create with its defaults for the arguments whose mask bit is set: bit 3 prefix null, bit 4 global false. */
        public static OutputWriter create$default(Companion companion, Context context, Object value, OutputWriter base, String prefix, Boolean global, int mask, Object marker) {
            return companion.create(context, value, base, (mask & 8) != 0 ? null : prefix, (mask & 16) != 0 ? Boolean.FALSE : global);
        }
    }

    /** Adds the outputs of instance, read as an object of class type. */
    public void add(Context context, Class<?> type, Object instance) {
        if (instance == null) return;
        if (type.isArray() || instance instanceof Collection) {
            addAll(context, toArray(instance));
            return;
        }
        addFrom(type, instance, prefixOf(type));
    }

    /** Adds the outputs of instance; an array or collection gives array variables, a Parameter2 one named value. Null adds nothing. */
    public void add(Context context, Object instance) {
        if (instance == null) return;
        if (instance instanceof Parameter2) {
            Object value = ((Parameter2) instance).getValue();
            boolean isArray = value != null && (value.getClass().isArray() || value instanceof Collection);
            super.add(new OutputParameter(((Parameter2) instance).getName(), isArray ? toArray(value) : value, isArray, false, null));
            return;
        }
        add(context, instance.getClass(), instance);
    }

    /** A successful result that carries these outputs. */
    public SimpleResult getResult() {
        return new TaskResult<OutputWriter, ErrorInfo>(true, this, null);
    }

    public void write(Context context, Object instance) {
        add(context, instance);
    }

    /** Starts over with the outputs of instance. */
    public void initialize(Context context, Object instance) {
        clear();
        add(context, instance);
    }

    /** Adds one array variable per marked getter of the elements' class, holding each element's value. */
    public void addAll(Context context, Object[] instances) {
        Class<?> type = null;
        for (Object instance : instances) {
            if (instance != null) {
                type = instance.getClass();
                break;
            }
        }
        if (type == null) return;
        String prefix = prefixOf(type);
        for (Method method : outputMethods(type)) {
            TaskerOutputVariable variable = method.getAnnotation(TaskerOutputVariable.class);
            Object[] values = new Object[instances.length];
            for (int i = 0; i < instances.length; i++) values[i] = instances[i] == null ? null : invoke(method, instances[i]);
            super.add(new OutputParameter(name(prefix, variable.name()), values, true, false, structure(variable)));
        }
    }

    private void addFrom(Class<?> type, Object instance, String prefix) {
        for (Method method : outputMethods(type)) {
            TaskerOutputVariable variable = method.getAnnotation(TaskerOutputVariable.class);
            Object value = invoke(method, instance);
            String name = name(prefix, variable.name());
            if (value != null && value.getClass().getAnnotation(TaskerOutputObject.class) != null) {
                addFrom(value.getClass(), value, name);
            } else if (value != null && (value.getClass().isArray() || value instanceof Collection)) {
                super.add(new OutputParameter(name, toArray(value), true, false, structure(variable)));
            } else {
                super.add(new OutputParameter(name, value, false, false, structure(variable)));
            }
        }
    }

    /** The variable's structure type; null for None, so the action's own setting applies. */
    private static StructureType structure(TaskerOutputVariable variable) {
        return variable.structureType() == StructureType.None ? null : variable.structureType();
    }

    private static List<Method> outputMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        for (Method method : type.getMethods()) {
            TaskerOutputVariable variable = method.getAnnotation(TaskerOutputVariable.class);
            if (variable != null && method.getParameterTypes().length == 0 && Build.VERSION.SDK_INT >= variable.minApi()) methods.add(method);
        }
        return methods;
    }

    /** The prefix of the nearest class from type upwards that is marked TaskerOutputObject. */
    private static String prefixOf(Class<?> type) {
        for (Class<?> marked = type; marked != null; marked = marked.getSuperclass()) {
            TaskerOutputObject object = marked.getAnnotation(TaskerOutputObject.class);
            if (object != null) return object.varPrefix();
        }
        return "";
    }

    private static String name(String prefix, String name) {
        return prefix.isEmpty() ? name : prefix + "_" + name;
    }

    private static Object invoke(Method method, Object instance) {
        try {
            return method.invoke(instance);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Couldn't read output " + method.getName() + ": " + e.getCause(), e);
        }
    }

    private static Object[] toArray(Object value) {
        if (value instanceof Collection) return ((Collection<?>) value).toArray();
        if (value instanceof Object[]) return (Object[]) value;
        Object[] array = new Object[Array.getLength(value)];
        for (int i = 0; i < array.length; i++) array[i] = Array.get(value, i);
        return array;
    }
}
