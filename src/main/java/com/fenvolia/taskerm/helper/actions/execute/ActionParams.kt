package com.fenvolia.taskerm.helper.actions.execute

/** Base of the classes that hold an action's arguments once they are read (an action's input). */
abstract class ActionParams
