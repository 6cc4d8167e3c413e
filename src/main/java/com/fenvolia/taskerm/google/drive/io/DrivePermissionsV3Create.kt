package com.fenvolia.taskerm.google.drive.io

/** The body of a permission create: who gets which role on a file. */
open class DrivePermissionsV3Create(val role: String, val type: String, val emailAddress: String? = null)

/** Anyone with the link can read the file. */
class DrivePermissionsV3MakePublic : DrivePermissionsV3Create("reader", "anyone")

/** The user with this email address can read the file. */
class DrivePermissionsV3ShareFile(emailAddress: String) : DrivePermissionsV3Create("reader", "user", emailAddress)

/** The permission that Drive created. */
class DrivePermissionsV3CreateResponse(val id: String?, val role: String?, val type: String?)
