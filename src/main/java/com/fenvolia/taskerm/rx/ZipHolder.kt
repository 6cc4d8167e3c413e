package com.fenvolia.taskerm.rx

/** A value or the error that came instead, so that zipped sources all deliver an item. */
typealias ZipHolder<T> = ValueOrError<T>
