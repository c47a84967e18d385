/*
 * Reified shortcut: retrofit.create<Api>() calls Retrofit.create(Api::class.java).
 */
package retrofit2

inline fun <reified T> Retrofit.create() : T = create(T::class.java)
