package com.fenvolia.taskerm.assistant

import android.annotation.TargetApi
import android.app.assist.AssistStructure

/** Every view node of every window, each parent before its children; null when there are no windows. */
@TargetApi(23)
fun AssistStructure.getAllNodes(): List<AssistStructure.ViewNode>? {
    if (windowNodeCount == 0) return null
    val nodes = ArrayList<AssistStructure.ViewNode>()
    fun addWithChildren(node: AssistStructure.ViewNode) {
        nodes.add(node)
        for (i in 0 until node.childCount) addWithChildren(node.getChildAt(i))
    }
    for (i in 0 until windowNodeCount) addWithChildren(getWindowNodeAt(i).rootViewNode)
    return nodes
}

/** Puts the entry only when condition holds. */
fun <K, V> HashMap<K, V>.putIf(key: K, value: V, condition: Boolean) {
    if (condition) put(key, value)
}
