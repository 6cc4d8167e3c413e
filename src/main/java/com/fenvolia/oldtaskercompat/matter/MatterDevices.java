package com.fenvolia.oldtaskercompat.matter;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The stored Matter devices; MatterStorage keeps this list as JSON.
 */
@Keep
public final class MatterDevices extends ArrayList<MatterDevice> {
}
