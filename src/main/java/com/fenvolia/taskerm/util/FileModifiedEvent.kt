package com.fenvolia.taskerm.util

import android.os.FileObserver

/** What can happen to a watched file; event is the FileObserver flag. */
enum class FileModifiedEvent(val event: Int) {
    ACCESS(FileObserver.ACCESS),
    ATTRIB(FileObserver.ATTRIB),
    CLOSE_NOWRITE(FileObserver.CLOSE_NOWRITE),
    CLOSE_WRITE(FileObserver.CLOSE_WRITE),
    CREATE(FileObserver.CREATE),
    DELETE(FileObserver.DELETE),
    DELETE_SELF(FileObserver.DELETE_SELF),
    MODIFY(FileObserver.MODIFY),
    MOVED_FROM(FileObserver.MOVED_FROM),
    MOVED_TO(FileObserver.MOVED_TO),
    MOVE_SELF(FileObserver.MOVE_SELF),
    OPEN(FileObserver.OPEN)
}
