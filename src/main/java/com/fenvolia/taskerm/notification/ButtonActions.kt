package com.fenvolia.taskerm.notification

/** The buttons of a notification, in the order they show. */
class ButtonActions() : ArrayList<NotificationButton>() {
    constructor(vararg buttons: NotificationButton) : this() {
        addAll(buttons)
    }

    constructor(vararg configs: NotificationIntentConfig) : this() {
        configs.mapTo(this) { NotificationButtonForConfig(it) }
    }
}
