package com.fenvolia.taskerm.spawn;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** The XML resources listed in the factory's raw JSON, in the order of their raw aliases. */
@Keep
final class XmlEntries extends ArrayList<XmlEntry> {
}
