package com.fenvolia.taskerm.google.drive

/** The top of the user's Drive, which Drive knows by the id "root". */
class RootParent : NamedParent("root", Spaces.Normal)
