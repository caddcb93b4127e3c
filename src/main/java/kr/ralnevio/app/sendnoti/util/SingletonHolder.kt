package kr.ralnevio.app.sendnoti.util

/**
 * Companion base of a singleton: the first getInstance call creates the instance, under a lock,
 * and every later call returns that same instance.
 */
open class SingletonHolder<A, T>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
}
