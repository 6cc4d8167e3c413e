/*
 * Holds a list of profile variables and static helpers that move them between packed storage,
 * project data and Android Bundles. A list is saved with writeTo and read back by
 * fromPackedObject. applyToBundle writes each variable's evaluated value into a Bundle, plus a
 * list of ProfileVariableEntry records stored through ProfileVariableBundles. The Companion's
 * helpers work on those entry lists: restoreVariables copies stored values back,
 * storeCallerVariables merges in the caller's entries, and applyVariables gathers a task's,
 * project task's and scene's variables and applies them. setVariableValue also notifies
 * HelperMonitorService.
 */
package com.fenvolia.taskerm.profile;

import android.content.Context;
import android.os.Bundle;

import kotlin.text.StringsKt;
import kotlin.Unit;

import com.fenvolia.taskerm.helper.HelperMonitorService;
import com.fenvolia.taskerm.inputoutput.VariableInputSpec;
import com.fenvolia.taskerm.structuredoutput.StructureType;
import com.fenvolia.taskerm.util.ResourceStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.ixletro.android.taskerm.VariableHolder;
import net.ixletro.android.taskerm.PackedObject;
import net.ixletro.android.taskerm.TagFormatter;
import net.ixletro.android.taskerm.ProjectTask;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.ValueEvaluator;
import net.ixletro.android.taskerm.StructureEvaluator;

/**
 * Order is insertion order, and name lookups and tag building follow it. applyToBundle instead
 * works on a copy sorted by definition id.
 */
public final class ProfileVariableList extends ArrayList<ProfileVariable> {
    public static final Companion Companion = new Companion(null);

    @Override
    public final boolean contains(Object obj) {
        // Any argument that is not a ProfileVariable, null included, returns false without
        // reaching ArrayList.
        if (obj instanceof ProfileVariable) {
            return containsVariable((ProfileVariable) obj);
        }
        return false;
    }

    public boolean containsVariable(ProfileVariable profileVariable) {
        return super.contains(profileVariable);
    }

    @Override
    public final int indexOf(Object obj) {
        // Any argument that is not a ProfileVariable reports -1 directly, the same as a not-found
        // result from ArrayList.indexOf.
        if (obj instanceof ProfileVariable) {
            return indexOfVariable((ProfileVariable) obj);
        }
        return -1;
    }

    public int indexOfVariable(ProfileVariable profileVariable) {
        return super.indexOf(profileVariable);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ProfileVariable) {
            return lastIndexOfVariable((ProfileVariable) obj);
        }
        return -1;
    }

    public int lastIndexOfVariable(ProfileVariable profileVariable) {
        return super.lastIndexOf(profileVariable);
    }

    @Override
    public final boolean remove(Object obj) {
        // Removes only the first element equal to the given variable. Any other argument leaves
        // the list unchanged and returns false.
        if (obj instanceof ProfileVariable) {
            return removeVariable((ProfileVariable) obj);
        }
        return false;
    }

    public boolean removeVariable(ProfileVariable profileVariable) {
        return super.remove(profileVariable);
    }

    @Override
    public final int size() {
        return variableCount();
    }

    public int variableCount() {
        return super.size();
    }

    public ProfileVariableList() {
    }

    /**
     * The elements are copied into this list's own storage, so later adds or removals on the
     * source list do not show here. The variable objects themselves are shared.
     */
    public ProfileVariableList(List<ProfileVariable> list) {
        super((java.util.Collection<? extends ProfileVariable>) list);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(list, "c");
    }

    public final String toDisplayString() {
        // Each variable renders through ProfileVariableNameMapper, joined by single spaces. With
        // limit -1 nothing is truncated. For two variables that render as A and B, the result is
        // "\nVariables: [ A B ]".
        return "\nVariables: [ " + kotlin.collections.CollectionsKt.joinToString(this, (CharSequence) " ", "", "", -1, "...", (kotlin.jvm.functions.Function1) ProfileVariableNameMapper.INSTANCE) + " ]";
    }

    public final void writeTo(PackedObject packedObject, int versionNumber, String key) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(packedObject, "packedObject");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
        // For an empty list, nothing is stored under key.
        if (!isEmpty()) {
            packedObject.putList(key, (List) this, versionNumber);
        }
    }

    /**
     * A null bundle makes this a no-op. Entries are collected during the loop and stored in the
     * bundle once, after it, so they follow the sorted order.
     */
    public final void applyToBundle(Context context, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        if (bundle != null) {
            ArrayList arrayList = new ArrayList();
            // Sorting by definition id fixes evaluation order. Each evaluation receives the
            // bundle, which already holds the values written for earlier variables. For example,
            // with ids 1 and 2, variable 2 is evaluated after variable 1's value is in the bundle.
            // The sort is stable, so equal ids keep list order.
            for (ProfileVariable profileVariable : (List<ProfileVariable>) kotlin.collections.CollectionsKt.sortedWith((Iterable) this, (Comparator) new ProfileVariableComparator())) {
                String name = profileVariable.getName();
                VariableDefinition definition = profileVariable.getDefinition();
                arrayList.add(new ProfileVariableEntry(definition.getId(), definition.getData(), name, profileVariable.isReadOnly()));
                bundle.putString(name, ValueEvaluator.evaluate(context, profileVariable.getValue(), false, bundle));
                // Structured variables get StructureType.Auto. All others pass null as the type.
                StructureEvaluator.Companion.setStructureType(StructureEvaluator.Companion, bundle, name, profileVariable.isStructured() ? StructureType.Auto : null, context, null, 16, null);
            }
            ProfileVariableBundles.putProfileVariableEntries(bundle, (List<ProfileVariableEntry>) arrayList);
        }
    }

    /**
     * Resolves sourceRes to its string, then adds one tag per variable through addTags.
     */
    public final void addTagsForSourceRes(Context context, Collection<String> collection, int sourceRes) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(collection, "set");
        addTags(context, collection, ResourceStrings.getString(sourceRes, context, new Object[0]));
    }

    public final void addTags(Context context, Collection<String> collection, String source) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(collection, "set");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(source, "source");
        for (ProfileVariable profileVariable : this) {
            String tag = TagFormatter.format(TagFormatter.TagType.Action, source, new VariableInputSpec(profileVariable.getName(), profileVariable.getLabel(), null, false, 12, null).toString(), null);
            // TagFormatter may return null. Such variables add nothing, so the collection can grow
            // by fewer entries than the list holds.
            if (tag != null) {
                collection.add(tag);
            }
        }
    }

    /**
     * If bit 4 of mask is set, errorIfReadOnly defaults to false. marker is not read.
     */
    public static boolean setVariableValue$default(ProfileVariableList profileVariableList, String name, String value, boolean errorIfReadOnly, int mask, Object marker) {
        if ((mask & 4) != 0) {
            errorIfReadOnly = false;
        }
        return profileVariableList.setVariableValue(name, value, errorIfReadOnly);
    }

    /**
     * Matches names exactly and case-sensitively. Only the first variable with that name is
     * changed. Returns false when no variable has the name.
     */
    public final boolean setVariableValue(String name, String value, boolean errorIfReadOnly) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        ProfileVariable profileVariable = null;
        for (ProfileVariable candidate : this) {
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) candidate.getName(), (Object) name)) {
                profileVariable = candidate;
                break;
            }
        }
        // A read-only variable given its current value falls through, is set to that same value,
        // and still triggers the monitor call.
        if (profileVariable != null) {
            // A read-only variable keeps its value but still counts as handled
            if (profileVariable.isReadOnly() && !kotlin.jvm.internal.Intrinsics.areEqual((Object) value, (Object) profileVariable.getValue())) {
                return true;
            }
            // Null clears the variable and then stores "", so the variable holds an empty string
            // while the monitor below receives null.
            if (value == null) {
                profileVariable.clearValue();
                profileVariable.setValue("");
            } else {
                profileVariable.setValue(value);
            }
            HelperMonitorService.Companion.onVariableSet(name, value);
            return true;
        }
        return false;
    }

    public static final Unit storeCallerVariables(Bundle bundle) {
        // Returns null for a null bundle, otherwise Unit.
        return Companion.storeCallerVariables(bundle);
    }

    public static final ProfileVariableList fromPackedObject(PackedObject packedObject, String key) {
        return Companion.fromPackedObject(packedObject, key);
    }

    public static final void applyVariables(Context context, VariableOwnerIds ids, Bundle bundle) {
        Companion.applyVariables(context, ids, bundle);
    }

    public static final void appendVariables(StringBuilder builder, VariableHolder holder) {
        Companion.appendVariables(builder, holder);
    }

    public static final void importVariables(ProjectData data, Bundle bundle) {
        Companion.importVariables(data, bundle);
    }

    public static final void importTaskVariables(ProjectData data, Task task) {
        Companion.importTaskVariables(data, task);
    }

    public static final boolean restoreVariables(String source, Bundle bundle) {
        // Passes mask 4, so fromFirstMatch defaults to true. This form writes values only from the
        // first entry whose name appears in source onward.
        return ProfileVariableList.Companion.restoreVariables$default(Companion, source, bundle, false, 4, null);
    }

    public static final boolean restoreVariables(String source, Bundle bundle, boolean fromFirstMatch) {
        return Companion.restoreVariables(source, bundle, fromFirstMatch);
    }

    /**
     * Sets variables given as text, one name=value per line, into bundle; each value is evaluated
     * with the variables set before it. Lines without a name are skipped.
     */
    public static final void applyTaskVariables(Context context, String variables, Bundle bundle) {
        if (variables == null || bundle == null) {
            return;
        }
        for (String line : variables.split("\n")) {
            int equals = line.indexOf('=');
            // Only the name is trimmed. The value keeps its spaces, and any later '=' stays in it.
            // For the line "n = a=b", the name is "n" and the value is " a=b".
            String name = (equals < 0 ? line : line.substring(0, equals)).trim();
            if (name.isEmpty()) {
                continue;
            }
            if (!name.startsWith("%")) {
                // Names always get a leading %, so "foo=1" and "%foo=1" both set "%foo".
                name = "%" + name;
            }
            // A line without '=' is evaluated from an empty string. For example, "bar" sets "%bar"
            // that way.
            bundle.putString(name, ValueEvaluator.evaluate(context, equals < 0 ? "" : line.substring(equals + 1), false, bundle));
        }
    }

    public static final boolean hasEntry(String name, Bundle bundle) {
        return Companion.hasEntry(name, bundle);
    }

    /**
     * A checked throwable that exposes a string through getValue.
     */
    public static final class ProfileVariableException extends Throwable {
        private String value;

        public final String getValue() {
            return value;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        // Merges the bundle's own entries with the caller's and stores them under the caller key
        public final Unit storeCallerVariables(Bundle bundle) {
            Unit result;
            // Returns Unit.INSTANCE for any non-null bundle, even when nothing is stored.
            if (bundle != null) {
                List entries = ProfileVariableBundles.getProfileVariableEntries(bundle);
                List ownEntries = entries == null ? kotlin.collections.CollectionsKt.emptyList() : entries;
                List callerEntries = ProfileVariableBundles.getCallerEntries(bundle);
                List allCallerEntries = callerEntries == null ? kotlin.collections.CollectionsKt.emptyList() : callerEntries;
                // Own entries come first. distinct keeps the first occurrence by equals, so own
                // [a, b] and caller [b, c] give [a, b, c].
                List combined = kotlin.collections.CollectionsKt.distinct((Iterable) kotlin.collections.CollectionsKt.plus((Collection) ownEntries, (Iterable) allCallerEntries));
                if (!combined.isEmpty()) {
                    ProfileVariableBundles.putEntriesUnderKey(bundle, "%caller_netdinglischandroidtaskermextraprofilevariables", combined);
                }
                result = Unit.INSTANCE;
            } else {
                result = null;
            }
            return result;
        }

        public final boolean isVariablesKey(String key) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
            // Exact, case-sensitive match. The key written by storeCallerVariables has an extra
            // caller_ prefix, so it does not match here.
            return kotlin.jvm.internal.Intrinsics.areEqual((Object) "%netdinglischandroidtaskermextraprofilevariables", (Object) key);
        }

        public final void appendVariables(StringBuilder sb, VariableHolder holder) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(sb, "sb");
            // A null holder, or a null or empty list, appends nothing. Otherwise the appended text
            // starts with a newline.
            ProfileVariableList profileVariableList = holder != null ? holder.getProfileVariables() : null;
            Collection collection = (Collection) profileVariableList;
            if (!(collection == null || collection.isEmpty())) {
                sb.append(profileVariableList.toDisplayString());
            }
        }

        public final ProfileVariableList fromPackedObject(PackedObject packedObject, String key) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(packedObject, "packedObject");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(key, "key");
            // ProfileVariableUnpacker turns each packed element into a ProfileVariable. A null
            // result from unpackList gives null, not an empty list.
            ArrayList list = ResourceStrings.unpackList(packedObject, key, (kotlin.jvm.functions.Function1) ProfileVariableUnpacker.INSTANCE);
            if (list != null) {
                return new ProfileVariableList((List) list);
            }
            return null;
        }

        public final void importVariables(ProjectData data, Bundle bundle) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "data");
            List list = ProfileVariableBundles.getProfileVariableEntries(bundle);
            if (list != null) {
                for (ProfileVariableEntry entry : (List<ProfileVariableEntry>) list) {
                    VariableDefinition definition = entry.getDefinition();
                    // Each entry registers one variable in data, in stored order. It uses the
                    // definition's name, its code as a one-element array, its label, and the
                    // entry's name.
                    ResourceStrings.addProfileVariable(data, definition.getName(), new Integer[]{definition.getCode()}, definition.getLabel(), entry.getName(), null);
                }
            }
        }

        public static boolean restoreVariables$default(Companion companion, String source, Bundle bundle, boolean fromFirstMatch, int mask, Object marker) {
            // If bit 4 is set, fromFirstMatch defaults to true. Otherwise the given flag is used.
            return companion.restoreVariables(source, bundle, (mask & 4) != 0 ? true : fromFirstMatch);
        }

        // With fromFirstMatch, values are only written from the first entry whose name is found in source on
        public final boolean restoreVariables(String source, Bundle bundle, boolean fromFirstMatch) {
            // With fromFirstMatch, a null source can never match any entry, so this returns false
            // without touching the bundle.
            if (source == null && fromFirstMatch) {
                return false;
            }
            if (bundle == null) {
                return false;
            }
            List list = ProfileVariableBundles.getProfileVariableEntries(bundle);
            if (list != null) {
                boolean started = false;
                for (ProfileVariableEntry entry : (List<ProfileVariableEntry>) list) {
                    String name = entry.getName();
                    // A case-sensitive substring test, so the name "%x" also matches a source
                    // containing "%xy". Once started is true it stays true. For entries a, b, c
                    // with only b's name in source, a is skipped and b and c are written.
                    if (fromFirstMatch && !started && (source == null || !StringsKt.contains((CharSequence) source, (CharSequence) name, false))) {
                        started = false;
                    } else {
                        started = true;
                    }
                    String value = entry.getValue();
                    // Entries with no value are never written. A read-only entry only fills a name
                    // the bundle lacks, so an existing value there wins.
                    if (started && value != null && (!entry.isReadOnly() || !bundle.containsKey(name))) {
                        bundle.putString(name, value);
                    }
                }
                // Without fromFirstMatch, this is true for any non-empty entry list. With it, this
                // is true only if some name was found in source.
                return started;
            }
            return false;
        }

        public final void importTaskVariables(ProjectData data, Task task) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "data");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(task, "task");
            Bundle bundle = task.getBundle();
            if (bundle != null) {
                List list = ProfileVariableBundles.getProfileVariableEntries(bundle);
                if (list != null) {
                    for (ProfileVariableEntry entry : (List<ProfileVariableEntry>) list) {
                        String name = entry.getName();
                        // The value is read from the task's bundle under the entry's name, not
                        // from the entry. Bundle.getString gives null when that name is absent.
                        ResourceStrings.setTaskVariable(data, task, name, bundle.getString(name), false, 8, null);
                    }
                }
            }
        }

        /**
         * Returns the first entry whose name equals name. A null name, a null bundle, no entry
         * list or no match all give null.
         */
        public final ProfileVariableEntry findEntry(String name, Bundle bundle) {
            if (name != null && bundle != null) {
                List list = ProfileVariableBundles.getProfileVariableEntries(bundle);
                if (list != null) {
                    for (Object candidate : list) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) ((ProfileVariableEntry) candidate).getName(), (Object) name)) {
                            return (ProfileVariableEntry) candidate;
                        }
                    }
                    return null;
                }
                return null;
            }
            return null;
        }

        public final boolean hasEntry(String name, Bundle bundle) {
            return findEntry(name, bundle) != null;
        }

        public final void applyVariables(Context context, VariableOwnerIds ids, Bundle bundle) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            MinusOneToNull minusOneToNull = MinusOneToNull.INSTANCE;
            ProjectData data = ProjectData.get(context);
            ProfileVariableList sceneVariables = null;
            Integer taskId;
            Integer validTaskId;
            Task task;
            ProfileVariableList taskVariables;
            // An id is used only when it is present, not -1 and found in data. MinusOneToNull
            // makes -1 behave like a missing id. The same rules apply to the project task and
            // scene lookups below.
            if (ids != null && (taskId = ids.getTaskId()) != null && (validTaskId = minusOneToNull.nullIfMinusOne(taskId)) != null
                    && (task = data.getTask(validTaskId.intValue())) != null) {
                taskVariables = task.getProfileVariables();
            } else {
                taskVariables = null;
            }
            Integer projectTaskId;
            Integer validProjectTaskId;
            ProjectTask projectTask;
            ProfileVariableList projectTaskVariables;
            if (ids != null && (projectTaskId = ids.getProjectTaskId()) != null && (validProjectTaskId = minusOneToNull.nullIfMinusOne(projectTaskId)) != null
                    && (projectTask = data.getProjectTask(validProjectTaskId.intValue())) != null) {
                projectTaskVariables = projectTask.getProfileVariables();
            } else {
                projectTaskVariables = null;
            }
            if (ids != null) {
                Integer sceneId = ids.getSceneId();
                if (sceneId != null) {
                    Integer validSceneId = minusOneToNull.nullIfMinusOne(sceneId);
                    if (validSceneId != null) {
                        ProjectScene scene = data.getScene(validSceneId.intValue());
                        if (scene != null) {
                            sceneVariables = scene.getProfileVariables();
                        }
                    }
                }
            }
            // Combines variables in the order task, project task, scene. applyToBundle re-sorts
            // them by definition id with a stable sort, so this order only decides ties between
            // equal ids.
            List list = ResourceStrings.combine((Collection) ResourceStrings.combine((Collection) taskVariables, (Iterable) projectTaskVariables), (Iterable) sceneVariables);
            Collection collection = (Collection) list;
            // With no variables, the bundle is left untouched and no entry list is written.
            if (collection == null || collection.isEmpty()) {
                return;
            }
            ProfileVariableBundles.toProfileVariableList(list).applyToBundle(context, bundle);
        }
    }
}
