package com.fenvolia.taskerm.media

/** The volume key that was pressed. */
enum class VolumeKey { Up, Down }
