package com.fenvolia.taskerm.util;

/** The name some callers use for a plain SuccessResult. */
public class SimpleResultSuccess extends SuccessResult {
}
