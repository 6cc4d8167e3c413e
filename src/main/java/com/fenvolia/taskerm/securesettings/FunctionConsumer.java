/*
 * Adapts a Kotlin one-argument function to an Rx Consumer: each accepted item is passed to the
 * wrapped function, and the function's result is discarded.
 */
package com.fenvolia.taskerm.securesettings;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class FunctionConsumer implements Consumer {

	private final kotlin.jvm.functions.Function1 function;

	FunctionConsumer(kotlin.jvm.functions.Function1 function) {
		this.function = function;
	}

	@Override
	public final void accept(@NonNull Object obj) {
		function.invoke(obj);
	}
}
