package com.tellerel.sdk.utils.anko

/**
 * Annotation which is meant to avoid implicit receiver shadowing in Anko builders.
 * In practice this means that members of [AnkoContextImpl] are not available inside the DSL scope, however
 * the receiver can be obtained explicitly with `this@ankoBuilderMethod`.
 *
 * Example of a DSL method:
 *
 * ```kotlin
 *
 * @AnkoContextDslMarker
 * fun <T, P : T, V : View> ManagerOfViews<T>.viewDSLMethod(owner: P, factory: T.() -> V) {
 *     val view = factory(owner).apply { this@apply.id = 1 } // can access `this` explicitly
 *     [...]
 * }
 *
 * ```
 */
@DslMarker
annotation class AnkoContextDslMarker
