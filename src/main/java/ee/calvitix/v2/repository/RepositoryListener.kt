/*
 * The reset that every repository implements to drop whatever it keeps.
 */
package ee.calvitix.v2.repository

interface RepositoryListener {
    fun clearCachedData()
}
