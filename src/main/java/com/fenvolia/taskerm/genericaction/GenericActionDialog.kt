/*
 * Runs a dialog-based action inside ActivityGenericAction. The subclass's showDialog supplies the
 * result, and execute flags the activity as showing a dialog for the whole time that result is
 * pending. By default the dialog result races against signals that the activity is going away, and
 * if one of those comes first the action ends with a DialogDestroyedException error.
 */
package com.fenvolia.taskerm.genericaction

import com.fenvolia.taskerm.util.SimpleResultError as ResultError
import com.fenvolia.taskerm.util.SimpleResultError as ResultErrorFromMessage
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.setDialogVisible
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.ThemeUtils

abstract class GenericActionDialog(id: String) : GenericActionActivity(id) {

    override fun onCreate(activityGenericAction: ActivityGenericAction) {
        super.onCreate(activityGenericAction)
        activityGenericAction.setTheme(R.style.Dialog)
    }

    override fun onConfigurationChanged(activityGenericAction: ActivityGenericAction) {
        super.onConfigurationChanged(activityGenericAction)
    }

    override fun execute(context: ActivityGenericAction, coroutineScope: CoroutineScope): Single<SimpleResult> {
        context.setDialogVisible(true)
        return try {
            val dialogShower = showDialog(context, ThemeUtils.getDialogThemeId(context))
                .onErrorResumeNext(Function<Throwable, Single<SimpleResult>> {
                    Single.just(ResultErrorFromMessage(it.message) as SimpleResult)
                })
            val destroyedResult = ResultError(DialogDestroyedException()) as SimpleResult
            when (giveUpOnActivityDeath) {
                false -> dialogShower
                else -> when (context.isDestroyed) {
                    // Single.just emits as soon as it is subscribed, so with an already destroyed
                    // activity the destroyed result is the first item, and firstOrError ends the
                    // chain there.
                    true -> Single.merge(Single.just(destroyedResult), dialogShower).firstOrError()
                    else -> {
                        val resultOnDestroyed = context.savedInstanceStateObservable
                            .first(Unit).map { destroyedResult }
                        val resultOnDestroyed2 = context.destroyedCompletable.toSingle { destroyedResult }
                        Single.merge(dialogShower, resultOnDestroyed, resultOnDestroyed2).firstOrError()
                    }
                }
            }.doFinally { context.setDialogVisible(false) }
        } catch (e: Throwable) {
            context.setDialogVisible(false)
            throw e
        }
    }

    open val giveUpOnActivityDeath: Boolean
        get() = true

    abstract fun showDialog(activityGenericAction: ActivityGenericAction, dialogThemeId: Int): Single<SimpleResult>

    class DialogDestroyedException : RuntimeException("Dialog Destroyed")

}
