package com.fenvolia.taskerm.util

import android.content.Context
import com.android.dx.stock.ProxyBuilder
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/** Hidden methods found so far, by the short key their callers give them. */
private val hiddenMethods = ConcurrentHashMap<String, Method>()

/** The public (possibly hidden) method of target named method that takes argCount arguments, cached under key. */
private fun findMethod(target: Any, method: String, key: String, argCount: Int): Method = hiddenMethods.getOrPut(key) {
    target.javaClass.methods.firstOrNull { it.name == method && it.parameterTypes.size == argCount }
        ?: throw NoSuchMethodException("${target.javaClass.name}.$method with $argCount arguments ($key)")
}

/** Calls a method of target by name, through reflection, for methods the SDK hides. */
class Actions<T : Any>(private val target: T, private val method: String, private val key: String) {
    fun call(vararg args: Any?) {
        findMethod(target, method, key, args.size).invoke(target, *args)
    }
}

/** Like Actions, for methods whose result is wanted. */
class ActionsWithResult<T : Any>(private val target: T, private val method: String, private val key: String) {
    fun call(vararg args: Any?): Any? = findMethod(target, method, key, args.size).invoke(target, *args)
}

fun <T : Any> T.getActions(method: String, key: String) = Actions(this, method, key)

fun <T : Any> T.getActionsWithResult(method: String, key: String) = ActionsWithResult(this, method, key)

/**
 * An instance of this (hidden) listener type whose methods call listener's methods of the same
 * name. An interface is proxied directly; for a class, a subclass is generated with its dex in the
 * cache directory.
 */
fun Class<*>.createListenerProxy(context: Context, listener: Any): Any {
    val handler = InvocationHandler { _, method, args ->
        val arguments = args ?: arrayOf()
        val target = listener.javaClass.methods.firstOrNull { it.name == method.name && it.parameterTypes.size == arguments.size }
            ?: throw UnsupportedOperationException("${listener.javaClass.name} has no ${method.name}")
        target.invoke(listener, *arguments)
    }
    return if (isInterface) Proxy.newProxyInstance(classLoader, arrayOf(this), handler)
    else ProxyBuilder.forClass(this).dexCache(context.cacheDir).handler(handler).build()
}
