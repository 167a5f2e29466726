/*
 * Binds DelegatingRandom to the Random held by implStorage, fetched again on every access.
 */
package random

class StorageRandom : DelegatingRandom() {
    private val implStorage = ThreadLocalRandomStorage()

    override val impl: java.util.Random
        get() = implStorage.get()
}
