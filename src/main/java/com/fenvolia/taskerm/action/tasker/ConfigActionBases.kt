package com.fenvolia.taskerm.action.tasker

import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec

// The bases of the configuration actions whose edit helpers (BasicConfigAction, SimpleConfigAction,
// ZeroOptionAction, FcmConfigAction) the sources hold. Nothing in the sources says what these
// actions do, which arguments they take or which codes they carry, so no catalogue entry extends
// them: each base only joins its edit helper to the action it edits.

/** The input of an action edited by BasicConfigAction. */
class BasicConfigInput

abstract class BasicConfigActionBase(spec: ActionSpec) :
    ActionBase<BasicConfigInput, BasicConfigAction, TaskerActionExecutor<BasicConfigInput>>(spec) {
    override fun createInput() = BasicConfigInput()

    override fun createEdit(edit: ActionEdit) = BasicConfigAction(edit, this)
}

/** The input of an action edited by SimpleConfigAction. */
class SimpleConfigInput

abstract class SimpleConfigActionBase(spec: ActionSpec) :
    ActionBase<SimpleConfigInput, SimpleConfigAction, TaskerActionExecutor<SimpleConfigInput>>(spec) {
    override fun createInput() = SimpleConfigInput()

    override fun createEdit(edit: ActionEdit) = SimpleConfigAction(edit, this)
}

/** The input of an action edited by ZeroOptionAction (its argument 0 is never editable). */
class ZeroOptionInput

abstract class ZeroOptionActionBase(spec: ActionSpec) :
    ActionBase<ZeroOptionInput, ZeroOptionAction, TaskerActionExecutor<ZeroOptionInput>>(spec) {
    override fun createInput() = ZeroOptionInput()

    override fun createEdit(edit: ActionEdit) = ZeroOptionAction(edit, this)
}

/** The input of an action edited by FcmConfigAction (it needs the remote-actions app). */
class FcmConfigInput

abstract class FcmConfigActionBase(spec: ActionSpec) :
    ActionBase<FcmConfigInput, FcmConfigAction, TaskerActionExecutor<FcmConfigInput>>(spec) {
    override fun createInput() = FcmConfigInput()

    override fun createEdit(edit: ActionEdit) = FcmConfigAction(edit, this)
}
