/*
 * Combines a coroutine scope with a helper holder, and HelperScopeUtil resolves the scope by
 * asking the provider's helper for it rather than calling the provider's own getCoroutineScope.
 */
package com.fenvolia.taskerm.coroutines;

import com.fenvolia.taskerm.helper.HelperHolder;

import kotlinx.coroutines.CoroutineScope;

public interface HelperProvider extends HasCoroutineScope, HelperHolder {

    public final class HelperScopeUtil {
        public static CoroutineScope getCoroutineScope(HelperProvider helperProvider) {
            return helperProvider.getHelper().getCoroutineScope();
        }

        /**
         * Same result as getCoroutineScope; it only forwards.
         */
        public static CoroutineScope getScope(HelperProvider helperProvider) {
            return getCoroutineScope(helperProvider);
        }
    }
}
