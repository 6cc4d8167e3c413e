@file:JvmName("ProfileProjectVariables")

package com.fenvolia.taskerm.util

import com.fenvolia.taskerm.profile.ProfileVariable
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.ProjectScene

/** The variables defined on the project that holds the profile. */
fun ProjectData.getProfileProjectVariables(profile: ProjectScene?): List<ProfileVariable>? =
    profile?.let { getProjectForProfile(it) }?.profileVariables
