/*
 * Exposes the system tonal palette colors and, on API 34 and later, a light or dark role-based
 * color scheme as string outputs, one annotated getter per color. The constructor stores the
 * context and the hash-tag flag and picks the scheme once; all three fields are final, so an
 * instance keeps the theme that held when it was built. Every getter goes through getHex, which
 * passes a color resource ID, the stored context and the flag to ResourceStrings.getColorHex. The
 * 65 palette getters pass android.R.color.system_* IDs directly. The 36 scheme getters take their
 * ID from the MaterialColorScheme and return null when no scheme was built.
 */
package com.fenvolia.taskerm.action.system;

import android.annotation.TargetApi;
import android.content.Context;

import com.fenvolia.oldtaskercompat.ColorSchemes;
import com.fenvolia.oldtaskercompat.MaterialColorScheme;
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SdkVersion;

/**
 * Class-level output metadata with varPrefix set to my. Each of the 101 getters below carries its
 * own TaskerOutputVariable with a name and label resource names. Nothing in this class calls those
 * getters itself, so the annotations are what mark them as outputs.
 */
@TaskerOutputObject(varPrefix = "my")
public final class OutputGetMaterialYouColors {
    /**
     * Held for the object's lifetime and passed to every getHex call. The constructor also reads
     * it once to choose between the dark and light scheme.
     */
    private final Context context;
    /**
     * Forwarded unchanged to ResourceStrings.getColorHex on every lookup, so a single flag sets
     * the formatting of all 101 outputs of an instance. No getter can override it.
     */
    private final boolean withHashTags;
    /**
     * TargetApi(34) tells lint this field belongs to API 34 code. At run time it is null below API
     * 34 and holds the darkScheme or lightScheme result from API 34 on. The scheme getters test it
     * for null instead of checking the SDK version again.
     */
    @TargetApi(34)
    private final MaterialColorScheme colorScheme;

    /**
     * Stores both arguments as given and settles the scheme here; the scheme is never chosen
     * again. Because the ternary short-circuits, ContextUtils.isDarkTheme is only called on API 34
     * and later. Example: on an API 34 device whose context reports a dark theme, colorScheme
     * becomes ColorSchemes.darkScheme(). On an API 33 device it is null whatever the theme, so
     * getPrimary later returns null. A theme change after construction needs a new instance to
     * show up in the scheme outputs.
     */
    public OutputGetMaterialYouColors(Context context, boolean withHashTags) {
        // The context is kept rather than used only for the theme test, because every getter later
        // resolves its color through it.
        this.context = context;
        // Kept as a field so getHex can apply the same formatting choice to every output without
        // the caller passing it again.
        this.withHashTags = withHashTags;
        // The role-based color scheme only exists from API 34 on; older versions get null
        this.colorScheme = !SdkVersion.isBeforeApi34() ? (ContextUtils.isDarkTheme(this.context) ? ColorSchemes.darkScheme() : ColorSchemes.lightScheme()) : null;
    }

    /**
     * Returns the same reference that was passed to the constructor. It has no side effects.
     */
    public final Context getContext() {
        return context;
    }

    /**
     * Reports the flag that every getHex call forwards, so a caller holding the object can tell
     * which formatting option produced the strings.
     */
    public final boolean getWithHashTags() {
        return withHashTags;
    }

    /**
     * Single path for all outputs. It adds the stored context and flag to the given resource ID
     * and returns whatever ResourceStrings.getColorHex produces. Nothing is cached, so each getter
     * call repeats the lookup. To change the output format for every variable, only this method or
     * that helper needs to change.
     */
    private final String getHex(int resId) {
        // The argument order is resource ID, context, flag. The scheme getters reuse this same
        // call, so a scheme value must be usable as a color resource ID.
        return ResourceStrings.getColorHex(resId, context, withHashTags);
    }

    /**
     * First of 13 accent1 stops: 0, 10, 50, then 100 to 900 in steps of 100, then 1000. Each
     * stop's variable name, label resource name and description resource name share the same
     * suffix. Accent2, accent3, neutral1 and neutral2 repeat this pattern exactly.
     */
    @TaskerOutputVariable(name = "accent1_0", labelResIdName = "material_you_accent1_0", htmlLabelResIdName = "material_you_accent1_0_description")
    public final String getAccent1_0() {
        // Passes the framework color resource ID straight through. Unlike the scheme getters,
        // there is no null check and no SDK test here.
        return getHex(android.R.color.system_accent1_0);
    }

    /**
     * The low end is not evenly spaced (0, 10, 50). Each stop therefore has its own hand-written
     * getter and annotation, rather than an ID computed from a step.
     */
    @TaskerOutputVariable(name = "accent1_10", labelResIdName = "material_you_accent1_10", htmlLabelResIdName = "material_you_accent1_10_description")
    public final String getAccent1_10() {
        return getHex(android.R.color.system_accent1_10);
    }

    @TaskerOutputVariable(name = "accent1_50", labelResIdName = "material_you_accent1_50", htmlLabelResIdName = "material_you_accent1_50_description")
    public final String getAccent1_50() {
        return getHex(android.R.color.system_accent1_50);
    }

    @TaskerOutputVariable(name = "accent1_100", labelResIdName = "material_you_accent1_100", htmlLabelResIdName = "material_you_accent1_100_description")
    public final String getAccent1_100() {
        return getHex(android.R.color.system_accent1_100);
    }

    @TaskerOutputVariable(name = "accent1_200", labelResIdName = "material_you_accent1_200", htmlLabelResIdName = "material_you_accent1_200_description")
    public final String getAccent1_200() {
        return getHex(android.R.color.system_accent1_200);
    }

    @TaskerOutputVariable(name = "accent1_300", labelResIdName = "material_you_accent1_300", htmlLabelResIdName = "material_you_accent1_300_description")
    public final String getAccent1_300() {
        return getHex(android.R.color.system_accent1_300);
    }

    @TaskerOutputVariable(name = "accent1_400", labelResIdName = "material_you_accent1_400", htmlLabelResIdName = "material_you_accent1_400_description")
    public final String getAccent1_400() {
        return getHex(android.R.color.system_accent1_400);
    }

    /**
     * The middle stop of the accent1 palette. Like every palette getter, it returns whatever
     * getHex returns for this resource ID and adds no handling of its own.
     */
    @TaskerOutputVariable(name = "accent1_500", labelResIdName = "material_you_accent1_500", htmlLabelResIdName = "material_you_accent1_500_description")
    public final String getAccent1_500() {
        return getHex(android.R.color.system_accent1_500);
    }

    @TaskerOutputVariable(name = "accent1_600", labelResIdName = "material_you_accent1_600", htmlLabelResIdName = "material_you_accent1_600_description")
    public final String getAccent1_600() {
        return getHex(android.R.color.system_accent1_600);
    }

    @TaskerOutputVariable(name = "accent1_700", labelResIdName = "material_you_accent1_700", htmlLabelResIdName = "material_you_accent1_700_description")
    public final String getAccent1_700() {
        return getHex(android.R.color.system_accent1_700);
    }

    @TaskerOutputVariable(name = "accent1_800", labelResIdName = "material_you_accent1_800", htmlLabelResIdName = "material_you_accent1_800_description")
    public final String getAccent1_800() {
        return getHex(android.R.color.system_accent1_800);
    }

    @TaskerOutputVariable(name = "accent1_900", labelResIdName = "material_you_accent1_900", htmlLabelResIdName = "material_you_accent1_900_description")
    public final String getAccent1_900() {
        return getHex(android.R.color.system_accent1_900);
    }

    /**
     * Last accent1 stop. The getter name, variable name, label and description all end in 1000,
     * which keeps the method and its annotation easy to match.
     */
    @TaskerOutputVariable(name = "accent1_1000", labelResIdName = "material_you_accent1_1000", htmlLabelResIdName = "material_you_accent1_1000_description")
    public final String getAccent1_1000() {
        return getHex(android.R.color.system_accent1_1000);
    }

    /**
     * Accent2 repeats the accent1 layout stop for stop. Only the palette number changes, in four
     * places: the resource ID and the three annotation strings. An edit made by copying a block
     * must update all four together, or the output name and the color it reports will disagree.
     */
    @TaskerOutputVariable(name = "accent2_0", labelResIdName = "material_you_accent2_0", htmlLabelResIdName = "material_you_accent2_0_description")
    public final String getAccent2_0() {
        return getHex(android.R.color.system_accent2_0);
    }

    @TaskerOutputVariable(name = "accent2_10", labelResIdName = "material_you_accent2_10", htmlLabelResIdName = "material_you_accent2_10_description")
    public final String getAccent2_10() {
        return getHex(android.R.color.system_accent2_10);
    }

    @TaskerOutputVariable(name = "accent2_50", labelResIdName = "material_you_accent2_50", htmlLabelResIdName = "material_you_accent2_50_description")
    public final String getAccent2_50() {
        return getHex(android.R.color.system_accent2_50);
    }

    @TaskerOutputVariable(name = "accent2_100", labelResIdName = "material_you_accent2_100", htmlLabelResIdName = "material_you_accent2_100_description")
    public final String getAccent2_100() {
        return getHex(android.R.color.system_accent2_100);
    }

    @TaskerOutputVariable(name = "accent2_200", labelResIdName = "material_you_accent2_200", htmlLabelResIdName = "material_you_accent2_200_description")
    public final String getAccent2_200() {
        return getHex(android.R.color.system_accent2_200);
    }

    @TaskerOutputVariable(name = "accent2_300", labelResIdName = "material_you_accent2_300", htmlLabelResIdName = "material_you_accent2_300_description")
    public final String getAccent2_300() {
        return getHex(android.R.color.system_accent2_300);
    }

    @TaskerOutputVariable(name = "accent2_400", labelResIdName = "material_you_accent2_400", htmlLabelResIdName = "material_you_accent2_400_description")
    public final String getAccent2_400() {
        return getHex(android.R.color.system_accent2_400);
    }

    /**
     * Middle of the accent2 palette. Same single getHex call as the other palette getters, with
     * the accent2 resource ID.
     */
    @TaskerOutputVariable(name = "accent2_500", labelResIdName = "material_you_accent2_500", htmlLabelResIdName = "material_you_accent2_500_description")
    public final String getAccent2_500() {
        return getHex(android.R.color.system_accent2_500);
    }

    @TaskerOutputVariable(name = "accent2_600", labelResIdName = "material_you_accent2_600", htmlLabelResIdName = "material_you_accent2_600_description")
    public final String getAccent2_600() {
        return getHex(android.R.color.system_accent2_600);
    }

    @TaskerOutputVariable(name = "accent2_700", labelResIdName = "material_you_accent2_700", htmlLabelResIdName = "material_you_accent2_700_description")
    public final String getAccent2_700() {
        return getHex(android.R.color.system_accent2_700);
    }

    @TaskerOutputVariable(name = "accent2_800", labelResIdName = "material_you_accent2_800", htmlLabelResIdName = "material_you_accent2_800_description")
    public final String getAccent2_800() {
        return getHex(android.R.color.system_accent2_800);
    }

    @TaskerOutputVariable(name = "accent2_900", labelResIdName = "material_you_accent2_900", htmlLabelResIdName = "material_you_accent2_900_description")
    public final String getAccent2_900() {
        return getHex(android.R.color.system_accent2_900);
    }

    /**
     * Closes the accent2 block. The 13-getter count per palette holds here too (0, 10, 50, 100 to
     * 900, 1000).
     */
    @TaskerOutputVariable(name = "accent2_1000", labelResIdName = "material_you_accent2_1000", htmlLabelResIdName = "material_you_accent2_1000_description")
    public final String getAccent2_1000() {
        return getHex(android.R.color.system_accent2_1000);
    }

    /**
     * Accent3 is the third accent palette with the same 13 stops. Its description resource names
     * follow the same pattern of material_you_ prefix plus _description suffix.
     */
    @TaskerOutputVariable(name = "accent3_0", labelResIdName = "material_you_accent3_0", htmlLabelResIdName = "material_you_accent3_0_description")
    public final String getAccent3_0() {
        return getHex(android.R.color.system_accent3_0);
    }

    @TaskerOutputVariable(name = "accent3_10", labelResIdName = "material_you_accent3_10", htmlLabelResIdName = "material_you_accent3_10_description")
    public final String getAccent3_10() {
        return getHex(android.R.color.system_accent3_10);
    }

    @TaskerOutputVariable(name = "accent3_50", labelResIdName = "material_you_accent3_50", htmlLabelResIdName = "material_you_accent3_50_description")
    public final String getAccent3_50() {
        return getHex(android.R.color.system_accent3_50);
    }

    @TaskerOutputVariable(name = "accent3_100", labelResIdName = "material_you_accent3_100", htmlLabelResIdName = "material_you_accent3_100_description")
    public final String getAccent3_100() {
        return getHex(android.R.color.system_accent3_100);
    }

    @TaskerOutputVariable(name = "accent3_200", labelResIdName = "material_you_accent3_200", htmlLabelResIdName = "material_you_accent3_200_description")
    public final String getAccent3_200() {
        return getHex(android.R.color.system_accent3_200);
    }

    @TaskerOutputVariable(name = "accent3_300", labelResIdName = "material_you_accent3_300", htmlLabelResIdName = "material_you_accent3_300_description")
    public final String getAccent3_300() {
        return getHex(android.R.color.system_accent3_300);
    }

    @TaskerOutputVariable(name = "accent3_400", labelResIdName = "material_you_accent3_400", htmlLabelResIdName = "material_you_accent3_400_description")
    public final String getAccent3_400() {
        return getHex(android.R.color.system_accent3_400);
    }

    /**
     * Middle accent3 stop. Like its neighbours, it carries no minApi, unlike the role-based
     * getters further down.
     */
    @TaskerOutputVariable(name = "accent3_500", labelResIdName = "material_you_accent3_500", htmlLabelResIdName = "material_you_accent3_500_description")
    public final String getAccent3_500() {
        return getHex(android.R.color.system_accent3_500);
    }

    @TaskerOutputVariable(name = "accent3_600", labelResIdName = "material_you_accent3_600", htmlLabelResIdName = "material_you_accent3_600_description")
    public final String getAccent3_600() {
        return getHex(android.R.color.system_accent3_600);
    }

    @TaskerOutputVariable(name = "accent3_700", labelResIdName = "material_you_accent3_700", htmlLabelResIdName = "material_you_accent3_700_description")
    public final String getAccent3_700() {
        return getHex(android.R.color.system_accent3_700);
    }

    @TaskerOutputVariable(name = "accent3_800", labelResIdName = "material_you_accent3_800", htmlLabelResIdName = "material_you_accent3_800_description")
    public final String getAccent3_800() {
        return getHex(android.R.color.system_accent3_800);
    }

    @TaskerOutputVariable(name = "accent3_900", labelResIdName = "material_you_accent3_900", htmlLabelResIdName = "material_you_accent3_900_description")
    public final String getAccent3_900() {
        return getHex(android.R.color.system_accent3_900);
    }

    /**
     * Last accent getter. The neutral palettes that follow use the same stop list and annotation
     * layout.
     */
    @TaskerOutputVariable(name = "accent3_1000", labelResIdName = "material_you_accent3_1000", htmlLabelResIdName = "material_you_accent3_1000_description")
    public final String getAccent3_1000() {
        return getHex(android.R.color.system_accent3_1000);
    }

    /**
     * Neutral1 starts the two neutral palettes. The structure is the same as the accent palettes,
     * with neutral in the method name, the variable name, the two resource names and the
     * android.R.color constant.
     */
    @TaskerOutputVariable(name = "neutral1_0", labelResIdName = "material_you_neutral1_0", htmlLabelResIdName = "material_you_neutral1_0_description")
    public final String getNeutral1_0() {
        return getHex(android.R.color.system_neutral1_0);
    }

    @TaskerOutputVariable(name = "neutral1_10", labelResIdName = "material_you_neutral1_10", htmlLabelResIdName = "material_you_neutral1_10_description")
    public final String getNeutral1_10() {
        return getHex(android.R.color.system_neutral1_10);
    }

    @TaskerOutputVariable(name = "neutral1_50", labelResIdName = "material_you_neutral1_50", htmlLabelResIdName = "material_you_neutral1_50_description")
    public final String getNeutral1_50() {
        return getHex(android.R.color.system_neutral1_50);
    }

    @TaskerOutputVariable(name = "neutral1_100", labelResIdName = "material_you_neutral1_100", htmlLabelResIdName = "material_you_neutral1_100_description")
    public final String getNeutral1_100() {
        return getHex(android.R.color.system_neutral1_100);
    }

    @TaskerOutputVariable(name = "neutral1_200", labelResIdName = "material_you_neutral1_200", htmlLabelResIdName = "material_you_neutral1_200_description")
    public final String getNeutral1_200() {
        return getHex(android.R.color.system_neutral1_200);
    }

    @TaskerOutputVariable(name = "neutral1_300", labelResIdName = "material_you_neutral1_300", htmlLabelResIdName = "material_you_neutral1_300_description")
    public final String getNeutral1_300() {
        return getHex(android.R.color.system_neutral1_300);
    }

    @TaskerOutputVariable(name = "neutral1_400", labelResIdName = "material_you_neutral1_400", htmlLabelResIdName = "material_you_neutral1_400_description")
    public final String getNeutral1_400() {
        return getHex(android.R.color.system_neutral1_400);
    }

    /**
     * Middle neutral1 stop. It returns whatever getHex yields for this resource ID.
     */
    @TaskerOutputVariable(name = "neutral1_500", labelResIdName = "material_you_neutral1_500", htmlLabelResIdName = "material_you_neutral1_500_description")
    public final String getNeutral1_500() {
        return getHex(android.R.color.system_neutral1_500);
    }

    @TaskerOutputVariable(name = "neutral1_600", labelResIdName = "material_you_neutral1_600", htmlLabelResIdName = "material_you_neutral1_600_description")
    public final String getNeutral1_600() {
        return getHex(android.R.color.system_neutral1_600);
    }

    @TaskerOutputVariable(name = "neutral1_700", labelResIdName = "material_you_neutral1_700", htmlLabelResIdName = "material_you_neutral1_700_description")
    public final String getNeutral1_700() {
        return getHex(android.R.color.system_neutral1_700);
    }

    @TaskerOutputVariable(name = "neutral1_800", labelResIdName = "material_you_neutral1_800", htmlLabelResIdName = "material_you_neutral1_800_description")
    public final String getNeutral1_800() {
        return getHex(android.R.color.system_neutral1_800);
    }

    @TaskerOutputVariable(name = "neutral1_900", labelResIdName = "material_you_neutral1_900", htmlLabelResIdName = "material_you_neutral1_900_description")
    public final String getNeutral1_900() {
        return getHex(android.R.color.system_neutral1_900);
    }

    /**
     * Closes neutral1. Every palette getter in this class has the same body shape, so a change to
     * how palette colors are read belongs in getHex, not in each getter.
     */
    @TaskerOutputVariable(name = "neutral1_1000", labelResIdName = "material_you_neutral1_1000", htmlLabelResIdName = "material_you_neutral1_1000_description")
    public final String getNeutral1_1000() {
        return getHex(android.R.color.system_neutral1_1000);
    }

    /**
     * Neutral2 is the fifth and last tonal palette. Its 13 getters bring the palette outputs to 65
     * in total.
     */
    @TaskerOutputVariable(name = "neutral2_0", labelResIdName = "material_you_neutral2_0", htmlLabelResIdName = "material_you_neutral2_0_description")
    public final String getNeutral2_0() {
        return getHex(android.R.color.system_neutral2_0);
    }

    @TaskerOutputVariable(name = "neutral2_10", labelResIdName = "material_you_neutral2_10", htmlLabelResIdName = "material_you_neutral2_10_description")
    public final String getNeutral2_10() {
        return getHex(android.R.color.system_neutral2_10);
    }

    @TaskerOutputVariable(name = "neutral2_50", labelResIdName = "material_you_neutral2_50", htmlLabelResIdName = "material_you_neutral2_50_description")
    public final String getNeutral2_50() {
        return getHex(android.R.color.system_neutral2_50);
    }

    @TaskerOutputVariable(name = "neutral2_100", labelResIdName = "material_you_neutral2_100", htmlLabelResIdName = "material_you_neutral2_100_description")
    public final String getNeutral2_100() {
        return getHex(android.R.color.system_neutral2_100);
    }

    @TaskerOutputVariable(name = "neutral2_200", labelResIdName = "material_you_neutral2_200", htmlLabelResIdName = "material_you_neutral2_200_description")
    public final String getNeutral2_200() {
        return getHex(android.R.color.system_neutral2_200);
    }

    @TaskerOutputVariable(name = "neutral2_300", labelResIdName = "material_you_neutral2_300", htmlLabelResIdName = "material_you_neutral2_300_description")
    public final String getNeutral2_300() {
        return getHex(android.R.color.system_neutral2_300);
    }

    @TaskerOutputVariable(name = "neutral2_400", labelResIdName = "material_you_neutral2_400", htmlLabelResIdName = "material_you_neutral2_400_description")
    public final String getNeutral2_400() {
        return getHex(android.R.color.system_neutral2_400);
    }

    /**
     * Middle neutral2 stop, handled like every other palette getter.
     */
    @TaskerOutputVariable(name = "neutral2_500", labelResIdName = "material_you_neutral2_500", htmlLabelResIdName = "material_you_neutral2_500_description")
    public final String getNeutral2_500() {
        return getHex(android.R.color.system_neutral2_500);
    }

    @TaskerOutputVariable(name = "neutral2_600", labelResIdName = "material_you_neutral2_600", htmlLabelResIdName = "material_you_neutral2_600_description")
    public final String getNeutral2_600() {
        return getHex(android.R.color.system_neutral2_600);
    }

    @TaskerOutputVariable(name = "neutral2_700", labelResIdName = "material_you_neutral2_700", htmlLabelResIdName = "material_you_neutral2_700_description")
    public final String getNeutral2_700() {
        return getHex(android.R.color.system_neutral2_700);
    }

    @TaskerOutputVariable(name = "neutral2_800", labelResIdName = "material_you_neutral2_800", htmlLabelResIdName = "material_you_neutral2_800_description")
    public final String getNeutral2_800() {
        return getHex(android.R.color.system_neutral2_800);
    }

    @TaskerOutputVariable(name = "neutral2_900", labelResIdName = "material_you_neutral2_900", htmlLabelResIdName = "material_you_neutral2_900_description")
    public final String getNeutral2_900() {
        return getHex(android.R.color.system_neutral2_900);
    }

    /**
     * Last palette getter. From here on the outputs come from the role-based scheme instead of a
     * fixed framework resource.
     */
    @TaskerOutputVariable(name = "neutral2_1000", labelResIdName = "material_you_neutral2_1000", htmlLabelResIdName = "material_you_neutral2_1000_description")
    public final String getNeutral2_1000() {
        return getHex(android.R.color.system_neutral2_1000);
    }

    /**
     * First of 36 role-based outputs. Unlike the palette getters, these declare minApi = 34, which
     * matches the constructor's gate. They carry only a label resource name, with no
     * htmlLabelResIdName.
     */
    @TaskerOutputVariable(name = "primary", minApi = 34, labelResIdName = "material_you_primary")
    public final String getPrimary() {
        // Reads the final field into a local once, so the null test and the getter call use the
        // same reference.
        MaterialColorScheme colorScheme = this.colorScheme;
        // The scheme's getPrimary result goes to getHex as a color resource ID.
        // Integer.valueOf(...).intValue() gives back the same int, so getHex receives exactly what
        // the scheme returned. Below API 34 the field is null, getHex is not called, and the
        // method returns null instead of a string.
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getPrimary()).intValue()) : null;
    }

    /**
     * The same null-guarded pattern. When colorScheme is null, this output and all other role
     * outputs are null together, because they share the one field.
     */
    @TaskerOutputVariable(name = "onPrimary", minApi = 34, labelResIdName = "material_you_onPrimary")
    public final String getOnPrimary() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnPrimary()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "primaryContainer", minApi = 34, labelResIdName = "material_you_primaryContainer")
    public final String getPrimaryContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getPrimaryContainer()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onPrimaryContainer", minApi = 34, labelResIdName = "material_you_onPrimaryContainer")
    public final String getOnPrimaryContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnPrimaryContainer()).intValue()) : null;
    }

    /**
     * Closes the primary group of five roles (primary, onPrimary, primaryContainer,
     * onPrimaryContainer, inversePrimary). Each getter differs only in the MaterialColorScheme
     * accessor, the annotation name and the label resource name, and those three must agree.
     */
    @TaskerOutputVariable(name = "inversePrimary", minApi = 34, labelResIdName = "material_you_inversePrimary")
    public final String getInversePrimary() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getInversePrimary()).intValue()) : null;
    }

    /**
     * The secondary group has four roles, mirroring primary but without an inverse entry. It uses
     * the same local copy, null test and getHex call.
     */
    @TaskerOutputVariable(name = "secondary", minApi = 34, labelResIdName = "material_you_secondary")
    public final String getSecondary() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSecondary()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onSecondary", minApi = 34, labelResIdName = "material_you_onSecondary")
    public final String getOnSecondary() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnSecondary()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "secondaryContainer", minApi = 34, labelResIdName = "material_you_secondaryContainer")
    public final String getSecondaryContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSecondaryContainer()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onSecondaryContainer", minApi = 34, labelResIdName = "material_you_onSecondaryContainer")
    public final String getOnSecondaryContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnSecondaryContainer()).intValue()) : null;
    }

    /**
     * The tertiary group has the same four-role shape as secondary. The value comes from the
     * corresponding MaterialColorScheme accessor, not from a fixed android.R.color constant.
     */
    @TaskerOutputVariable(name = "tertiary", minApi = 34, labelResIdName = "material_you_tertiary")
    public final String getTertiary() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getTertiary()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onTertiary", minApi = 34, labelResIdName = "material_you_onTertiary")
    public final String getOnTertiary() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnTertiary()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "tertiaryContainer", minApi = 34, labelResIdName = "material_you_tertiaryContainer")
    public final String getTertiaryContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getTertiaryContainer()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onTertiaryContainer", minApi = 34, labelResIdName = "material_you_onTertiaryContainer")
    public final String getOnTertiaryContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnTertiaryContainer()).intValue()) : null;
    }

    /**
     * Background and onBackground read from the same scheme instance, so both reflect the
     * dark-or-light choice made in the constructor.
     */
    @TaskerOutputVariable(name = "background", minApi = 34, labelResIdName = "material_you_background")
    public final String getBackground() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getBackground()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onBackground", minApi = 34, labelResIdName = "material_you_onBackground")
    public final String getOnBackground() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnBackground()).intValue()) : null;
    }

    /**
     * The surface group starts here: surface, onSurface, surfaceVariant and onSurfaceVariant. Each
     * returns null below API 34.
     */
    @TaskerOutputVariable(name = "surface", minApi = 34, labelResIdName = "material_you_surface")
    public final String getSurface() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurface()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onSurface", minApi = 34, labelResIdName = "material_you_onSurface")
    public final String getOnSurface() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnSurface()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "surfaceVariant", minApi = 34, labelResIdName = "material_you_surfaceVariant")
    public final String getSurfaceVariant() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceVariant()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onSurfaceVariant", minApi = 34, labelResIdName = "material_you_onSurfaceVariant")
    public final String getOnSurfaceVariant() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnSurfaceVariant()).intValue()) : null;
    }

    /**
     * Inverse surface roles come from whichever scheme was chosen at construction. Later theme
     * changes do not swap them.
     */
    @TaskerOutputVariable(name = "inverseSurface", minApi = 34, labelResIdName = "material_you_inverseSurface")
    public final String getInverseSurface() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getInverseSurface()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "inverseOnSurface", minApi = 34, labelResIdName = "material_you_inverseOnSurface")
    public final String getInverseOnSurface() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getInverseOnSurface()).intValue()) : null;
    }

    /**
     * The outline roles follow the same guard. The resource ID passed to getHex is whatever
     * getOutline returns.
     */
    @TaskerOutputVariable(name = "outline", minApi = 34, labelResIdName = "material_you_outline")
    public final String getOutline() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOutline()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "outlineVariant", minApi = 34, labelResIdName = "material_you_outlineVariant")
    public final String getOutlineVariant() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOutlineVariant()).intValue()) : null;
    }

    /**
     * SurfaceBright and surfaceDim are further scheme accessors with the same minApi = 34
     * annotation as every other role getter.
     */
    @TaskerOutputVariable(name = "surfaceBright", minApi = 34, labelResIdName = "material_you_surfaceBright")
    public final String getSurfaceBright() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceBright()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "surfaceDim", minApi = 34, labelResIdName = "material_you_surfaceDim")
    public final String getSurfaceDim() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceDim()).intValue()) : null;
    }

    /**
     * Five surface container levels follow: plain, High, Highest, Low and Lowest. Each has its own
     * accessor and annotation, and none derives its value from another.
     */
    @TaskerOutputVariable(name = "surfaceContainer", minApi = 34, labelResIdName = "material_you_surfaceContainer")
    public final String getSurfaceContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceContainer()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "surfaceContainerHigh", minApi = 34, labelResIdName = "material_you_surfaceContainerHigh")
    public final String getSurfaceContainerHigh() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceContainerHigh()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "surfaceContainerHighest", minApi = 34, labelResIdName = "material_you_surfaceContainerHighest")
    public final String getSurfaceContainerHighest() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceContainerHighest()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "surfaceContainerLow", minApi = 34, labelResIdName = "material_you_surfaceContainerLow")
    public final String getSurfaceContainerLow() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceContainerLow()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "surfaceContainerLowest", minApi = 34, labelResIdName = "material_you_surfaceContainerLowest")
    public final String getSurfaceContainerLowest() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceContainerLowest()).intValue()) : null;
    }

    /**
     * SurfaceTint also goes through getHex with the scheme's value. Nothing in this class computes
     * or alters a scheme color.
     */
    @TaskerOutputVariable(name = "surfaceTint", minApi = 34, labelResIdName = "material_you_surfaceTint")
    public final String getSurfaceTint() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getSurfaceTint()).intValue()) : null;
    }

    /**
     * The error group has four roles with the same structure as the primary-style groups. Their
     * output names match the label resource suffixes.
     */
    @TaskerOutputVariable(name = "error", minApi = 34, labelResIdName = "material_you_error")
    public final String getError() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getError()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onError", minApi = 34, labelResIdName = "material_you_onError")
    public final String getOnError() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnError()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "errorContainer", minApi = 34, labelResIdName = "material_you_errorContainer")
    public final String getErrorContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getErrorContainer()).intValue()) : null;
    }

    @TaskerOutputVariable(name = "onErrorContainer", minApi = 34, labelResIdName = "material_you_onErrorContainer")
    public final String getOnErrorContainer() {
        MaterialColorScheme colorScheme = this.colorScheme;
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getOnErrorContainer()).intValue()) : null;
    }

    /**
     * Last of the 36 role outputs and the last getter in the class. A new role needs a getter here
     * with both a matching accessor and annotation.
     */
    @TaskerOutputVariable(name = "scrim", minApi = 34, labelResIdName = "material_you_scrim")
    public final String getScrim() {
        MaterialColorScheme colorScheme = this.colorScheme;
        // As with every scheme getter, a null result here comes from the missing scheme below API
        // 34. In that case getHex is never called, so no context lookup happens at all.
        return colorScheme != null ? getHex(Integer.valueOf(colorScheme.getScrim()).intValue()) : null;
    }
}
