/*
 * Walks the user through building a regular expression piece by piece with a chain of blocking
 * dialogs. buildRegex first asks for a help type. A plain type yields a pattern such as \d or
 * [abc], and applyRepeat then asks for a quantifier. A group type yields a template that is filled
 * by repeated buildSingleRegex calls before the whole group gets its own quantifier. Each choice
 * is a HelpTypes or RepeatTypes constant whose get function produces the text, and every dialog
 * uses the one activity field.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.dialog.AcceptAllItems;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.text.TextSourceOpener;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Single;

import net.ixletro.android.taskerm.R;

public final class RegexHelper {
    /**
     * Host for every dialog and string lookup, set once in the constructor.
     */
    private final Activity activity;

    @Keep
    enum RepeatTypes {
        None(R.string.word_none, EmptyRepeat.INSTANCE),
        ZeroOrMore(R.string.zero_or_more, ZeroOrMoreRepeat.INSTANCE),
        OneOrMore(R.string.once_or_more, OneOrMoreRepeat.INSTANCE),
        ExactNumber(R.string.exact_number, ExactRepeat.INSTANCE),
        Minimum(R.string.minimum_number_of_time, MinRepeat.INSTANCE),
        Maximum(R.string.maximum_number_of_time, MaxRepeat.INSTANCE),
        MinAndMax(R.string.between_minimum_and_max_times, MinMaxRepeat.INSTANCE);

        private final kotlin.jvm.functions.Function2<Activity, String, String> get;
        private final int titleResId;

        RepeatTypes(int titleResId, kotlin.jvm.functions.Function2<? super Activity, ? super String, String> get) {
            Intrinsics.checkParameterIsNotNull(get, "get");
            this.titleResId = titleResId;
            // The unchecked cast narrows the wildcard type so that getGet can return a plain
            // Function2.
            this.get = (kotlin.jvm.functions.Function2<Activity, String, String>) get;
        }

        public final kotlin.jvm.functions.Function2<Activity, String, String> getGet() {
            return this.get;
        }

        public final int getTitleResId() {
            return this.titleResId;
        }
    }

    /**
     * Pattern pieces offered by the chooser. get turns the activity into regex text, possibly
     * after a dialog. isGroup marks NamedGroup and Group, whose text is a template with a marker
     * that buildRegex fills.
     */
    @Keep
    enum HelpTypes {
        NamedGroup(R.string.named_group, NamedGroupPattern.namedGroupPattern, true),
        Group(R.string.group, GroupPattern.INSTANCE, true),
        /**
         * The 4 and null select the default-argument constructor, which leaves isGroup false for
         * this constant and every one after it.
         */
        Word(R.string.word_character, WordPattern.INSTANCE, false, 4, null),
        NotWord(R.string.not_word_character, NotWordPattern.INSTANCE, false, 4, null),
        WhiteSpace(R.string.whitespace, WhitespacePattern.INSTANCE, false, 4, null),
        AnyOfCharacters(R.string.any_of_certain_characters, AnyOfPattern.INSTANCE, false, 4,
                null),
        NoneOfCharacters(R.string.none_of_certain_characters, NoneOfPattern.INSTANCE, false, 4,
                null),
        Digit(R.string.digit, DigitPattern.INSTANCE, false, 4, null);

        private final kotlin.jvm.functions.Function1<Activity, String> get;
        private final boolean isGroup;
        private final int titleResId;

        HelpTypes(int titleResId, kotlin.jvm.functions.Function1<? super Activity, String> get, boolean isGroup) {
            Intrinsics.checkParameterIsNotNull(get, "get");
            this.titleResId = titleResId;
            this.get = (kotlin.jvm.functions.Function1<Activity, String>) get;
            this.isGroup = isGroup;
        }

        // Default-argument form: bit 4 of the mask means isGroup was left out and is false.
        HelpTypes(int titleResId, kotlin.jvm.functions.Function1 get, boolean isGroup, int mask, DefaultConstructorMarker marker) {
            this(titleResId, get, (mask & 4) != 0 ? false : isGroup);
        }

        public final kotlin.jvm.functions.Function1<Activity, String> getGet() {
            return this.get;
        }

        public final int getTitleResId() {
            return this.titleResId;
        }

        public final boolean isGroup() {
            return this.isGroup;
        }
    }

    /**
     * A null activity throws here, so every later dialog has a host.
     */
    public RegexHelper(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    /**
     * Static entry to the private buildRegex, which the local RegexRequest class calls to run the
     * builder.
     */
    public static final String regexOf(RegexHelper regexHelper) {
        return regexHelper.buildRegex();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Returns a Single built by RxHelper.fromCallableInBackground from RegexRequest, so the whole
     * chain of blocking dialogs runs inside that callable.
     */
    public final Single<String> createRegexSingle() {
        final class RegexRequest extends Lambda implements kotlin.jvm.functions.Function0 {
            RegexRequest() {
                super(0);
            }

            @Override
            public Object invoke() {
                return request();
            }

            /**
             * Shows the introductory dialog, which has a learn-more button. A neutral answer tries
             * to open the learn-more text source; only if that fails does it open the tutorial
             * page and return an empty string. Any other answer, or a neutral answer whose text
             * source opened, goes on to build the regex.
             */
            public final String request() {
                DialogResult3 answer = DialogHelper.showDialog(RegexHelper.this.getActivity(), R.string.ml_matches_regex,
                        R.string.these_are_just_few_regex_examples_learn_more, R.string.learn_more, 0, null, 0, 48,
                        null).blockingGet();
                if (answer.isNeutral() && !TextSourceOpener.tryOpen(RegexHelper.this.getActivity(),
                        ResourceStrings.getTextSource(
                                R.string.these_are_just_few_regex_examples_learn_more, RegexHelper.this.getActivity()),
                        null, 2, null)) {
                    ContextUtils.openUrl(RegexHelper.this.getActivity(), "https://www.regular-expressions.info/tutorial.html", false, false, false, 14, null);
                    return "";
                }
                return RegexHelper.regexOf(RegexHelper.this);
            }
        }
        return RxHelper.fromCallableInBackground(new RegexRequest());
    }

    /**
     * Shows a chooser of the HelpTypes constants that the filter allows, labelled by their title
     * strings, and blocks until one is picked. The title is prompt alone when detail is null,
     * otherwise prompt, a colon and detail; prompt Add with detail (\d) gives Add: (\d), so the
     * user sees the group built so far.
     */
    private final HelpTypes selectHelpType(String detail, String prompt, kotlin.jvm.functions.Function1<? super HelpTypes, Boolean> filter) {
        String title;
        if (detail == null || (title = prompt + ": " + detail) == null) {
            title = prompt;
        }
        final class HelpTypeTitle extends Lambda implements kotlin.jvm.functions.Function1 {
            HelpTypeTitle() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return title((HelpTypes) o);
            }

            /**
             * Passed to chooseItem as the label function: maps a constant to the string of its
             * title resource.
             */
            public final String title(HelpTypes helpTypes) {
                Intrinsics.checkParameterIsNotNull(helpTypes, "it");
                return ResourceStrings.getString(helpTypes.getTitleResId(), RegexHelper.this.getActivity(), new Object[0]);
            }
        }
        // blockingGet waits for the user's pick, and the untyped result is cast back to HelpTypes.
        return (HelpTypes) DialogRunner.chooseItem(this.activity, title, HelpTypes.class, new HelpTypeTitle(), filter).blockingGet();
    }

    // Default-argument form: each set bit in the mask marks an argument that was left out.
    static HelpTypes selectHelpTypeWithDefaults(RegexHelper regexHelper, String detail, String prompt, kotlin.jvm.functions.Function1 filter, int mask, Object marker) {
        // Bit 1: no detail, so the title is the prompt alone.
        if ((mask & 1) != 0) {
            detail = null;
        }
        if ((mask & 2) != 0) {
            // Bit 2: the default prompt is the same ml_matches_regex string that titles the
            // introductory dialog.
            prompt = ResourceStrings.getString(R.string.ml_matches_regex, regexHelper.activity, new Object[0]);
        }
        if ((mask & 4) != 0) {
            // Bit 4: the default filter accepts every help type, groups included.
            filter = AcceptAllHelpTypes.INSTANCE;
        }
        return regexHelper.selectHelpType(detail, prompt, filter);
    }

    /**
     * Builds one top-level regex piece from the user's first choice. A group type runs the fill
     * loop below and throws if its template is null. A plain type returns its pattern plus
     * quantifier, or an empty string when get yields null.
     */
    private final String buildRegex() {
        // Mask 7 sets all three bits: no detail, the default prompt and the accept-all filter.
        HelpTypes helpType = selectHelpTypeWithDefaults(this, null, null, null, 7, null);
        if (helpType.isGroup()) {
            // The group content is kept in an ObjectRef so that GroupPlaceholderReplacer, created
            // once, sees each update whenever it is invoked again.
            Ref.ObjectRef groupContent = new Ref.ObjectRef();
            groupContent.element = "";
            String groupPattern = helpType.getGet().invoke(this.activity);
            if (groupPattern != null) {
                // Each invoke returns the template with the marker replaced by the current
                // content. With empty content the template gives (), and after content \d+ it
                // gives (\d+).
                GroupPlaceholderReplacer groupPlaceholderReplacer = new GroupPlaceholderReplacer(groupPattern, groupContent);
                // The add-to-group prompt is looked up once and reused for every piece.
                String string = ResourceStrings.getString(R.string.add_to_regex_group, this.activity, new Object[0]);
                // The first piece is required: it replaces the empty content instead of appending
                // to it, and its chooser title shows the still empty group.
                groupContent.element = buildSingleRegex((String) groupPlaceholderReplacer.invoke(), string);
                while (true) {
                    // Shows the group built so far and asks whether to add more; any answer that
                    // is not positive ends the loop.
                    if (!DialogHelper.showTextDialog(this.activity, R.string.group, ResourceStrings.getString(R.string.add_group_content_question, this.activity, new Object[0]) + " " + groupPlaceholderReplacer.invoke(), 0, 8, null).blockingGet().isPositive()) {
                        break;
                    }
                    // Appends the next piece, so the pieces \d+ and then \s leave the content
                    // \d+\s and the group (\d+\s).
                    groupContent.element = ((String) groupContent.element) + buildSingleRegex((String) groupPlaceholderReplacer.invoke(), string);
                }
                // The quantifier applies to the filled group as a whole; choosing ZeroOrMore turns
                // (\d+\s) into (\d+\s)*.
                return applyRepeat((String) groupPlaceholderReplacer.invoke());
            }
            // Reached only when the group type's get returned null.
            throw new RuntimeException("No value for group");
        }
        // Plain, non-group path: one pattern plus its quantifier.
        String pattern = helpType.getGet().invoke(this.activity);
        if (pattern == null) {
            return "";
        }
        String applyRepeat = applyRepeat(pattern);
        if (applyRepeat != null) {
            return applyRepeat;
        }
        return "";
    }

    /**
     * Builds one piece inside a group. The chooser is limited by NonGroupHelpTypeFilter and titled
     * with the prompt and the current group as detail, and the chosen pattern then gets its own
     * quantifier. Returns an empty string when get yields null.
     */
    private final String buildSingleRegex(String detail, String prompt) {
        String pattern = selectHelpType(detail, prompt, NonGroupHelpTypeFilter.INSTANCE).getGet().invoke(this.activity);
        if (pattern == null) {
            return "";
        }
        String applyRepeat = applyRepeat(pattern);
        if (applyRepeat != null) {
            return applyRepeat;
        }
        return "";
    }

    /**
     * Asks which quantifier to attach to str, using a chooser titled by the repeat string followed
     * by str, then appends the chosen type's suffix. \d with ExactNumber and an answer of 3
     * returns \d{3}; with None it returns \d unchanged.
     */
    private final String applyRepeat(String str) {
        final class RepeatTypeTitle extends Lambda implements kotlin.jvm.functions.Function1 {
            RepeatTypeTitle() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return title((RepeatTypes) o);
            }

            public final String title(RepeatTypes repeatTypes) {
                Intrinsics.checkParameterIsNotNull(repeatTypes, "it");
                return ResourceStrings.getString(repeatTypes.getTitleResId(), RegexHelper.this.getActivity(), new Object[0]);
            }
        }
        // blockingGet waits for the choice before the suffix function runs, so any count prompt
        // follows this chooser.
        RepeatTypes repeatTypes = (RepeatTypes) DialogRunner.chooseItem(this.activity, ResourceStrings.getString(R.string.repeat, this.activity, new Object[0]) + " " + str, RepeatTypes.class, new RepeatTypeTitle(), AcceptAllItems.INSTANCE).blockingGet();
        String suffix = repeatTypes.getGet().invoke(this.activity, str);
        // A null suffix counts as empty, so the text null is never appended to the pattern.
        if (suffix == null) {
            suffix = "";
        }
        return str + suffix;
    }
}
