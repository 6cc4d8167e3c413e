package com.fenvolia.taskerm.inputoutput.output

/** One named output value, with the name of its label's string resource when it has one. */
class Parameter2(val labelResIdName: String?, val name: String, val value: Any?)
