/*
 * Marks one throwable as suppressed by another through reflection, looking up Throwable's methods
 * once on first use. When addSuppressed is not found, addSuppressedSafely does nothing. The class
 * is open, so the behaviour can be overridden.
 */
package app.throwable

import java.lang.reflect.Method

open class ThrowableSuppressor {

    // Throwable's suppression methods, looked up reflectively; null where the runtime lacks them.
    private object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            var addedMethod: Method? = null
            for (method in Throwable::class.java.methods) {
                // Matches addSuppressed only by its one Throwable parameter.
                if (method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java) {
                    addedMethod = method
                    break
                }
            }
            addSuppressedMethod = addedMethod

            var gettedMethod: Method? = null
            for (method in Throwable::class.java.methods) {
                if (method.name == "getSuppressed") {
                    gettedMethod = method
                    break
                }
            }
            getSuppressedMethod = gettedMethod
        }
    }

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // The cause receives exception as suppressed; an exception thrown inside addSuppressed
        // arrives wrapped in InvocationTargetException.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }
}
