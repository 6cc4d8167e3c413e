package com.fenvolia.taskerm.action.audio;

/** Input of the action whose package (arg 1) PackageOrderEdit fills: a package, last(...) or most(...). */
public final class PackageOrderInput {
}
