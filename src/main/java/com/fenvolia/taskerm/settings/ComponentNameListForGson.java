package com.fenvolia.taskerm.settings;

import java.util.ArrayList;

/** The stored JSON form of a ComponentNameList, as Gson reads it back. */
public final class ComponentNameListForGson extends ArrayList<ComponentNameForGson> {
}
