// Stand-in for the host app's com.yy.yylite.annotation.PresenterAttach (presenter classes bound to an MVP fragment).
package com.yy.yylite.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PresenterAttach(
    val value: KClass<*> = Any::class,
    val presenter: KClass<*> = Any::class,
    val presenters: Array<KClass<*>> = []
)
