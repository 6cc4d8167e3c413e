package com.fenvolia.taskerm.action.system

/** Input of Get Screen Info (Assistant): the action has no arguments. */
class ReflectUtils
