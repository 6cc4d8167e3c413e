/*
 * Logs each throwable it receives under the "CustomSettingListener" tag, using its message as the
 * text, so it can serve as the error callback of an Rx subscription.
 */
package com.fenvolia.taskerm.securesettings;

import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.TaskerLog;

final class ErrorLogger<T> implements Consumer<Throwable> {

	public static final ErrorLogger instance = new ErrorLogger();

	@Override
	public void accept(Throwable throwable) {
		logError(throwable);
	}

	public final void logError(Throwable it) {
		TaskerLog.logThrowable("CustomSettingListener", it.getMessage(), it);
	}

}
