package com.fenvolia.taskerm.sensormonitor;

import com.fenvolia.taskerm.action.ActionTag;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Finds the events or states whose search keywords contain the typed text, as ActionMatcher does for actions. */
public final class CodeTagMatcher {
    private CodeTagMatcher() {
    }

    /**
     * Adds to list the name (from nameOf) of every code of every tag whose keyword contains match,
     * ignoring case; a name already in the list isn't added again.
     */
    public static void match(CodeTag[] tags, String match, List<String> list, Function1<? super Integer, String> nameOf) {
        ActionTag[] actionTags = new ActionTag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            actionTags[i] = new ActionTag(tags[i].getTag(), tags[i].getCodes());
        }
        ActionMatcher.INSTANCE.addMatches(actionTags, match, list, nameOf);
    }
}
