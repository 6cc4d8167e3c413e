package com.fenvolia.taskerm.action.net

/** The payload of a successful Mobile Network Type result; the action has no output, so value stays null. */
class ReflectUtils(val value: Any?)
