/*
 * Lets an implementer expose the CoroutineScope that its asynchronous work runs in.
 */
package com.fenvolia.taskerm.coroutines;

import kotlinx.coroutines.CoroutineScope;

public interface HasCoroutineScope {
    CoroutineScope getCoroutineScope();
}
