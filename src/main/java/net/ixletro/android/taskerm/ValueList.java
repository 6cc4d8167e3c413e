package net.ixletro.android.taskerm;

import java.util.ArrayList;

/** The values of one reading of a sensor, as text, in the order the sensor gives them. */
public final class ValueList extends ArrayList<String> {
}
