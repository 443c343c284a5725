/*
 * Holds one entry of the game view button row; tag gives the fragment manager tag, so two
 * playgrounds never share one.
 */
package ee.calvitix.v2.main.adapter

import ee.calvitix.v2.main.MainNavigationDrawerActivity

/**
 * One game view (map, list or a playground) of the game view buttons. The tag is the fragment
 * manager tag the activity adds the fragment with: the FragmentTag name, plus the number for a
 * playground.
 */
data class GameFragment(
    val fragmentTag: MainNavigationDrawerActivity.FragmentTag,
    val fragmentHasTasks: Boolean,
    val playgroundNumber: Int = 0
) {
    /**
     * For example, PLAYGROUND_FRAGMENT with playgroundNumber 2 gives "PLAYGROUND_FRAGMENT2", while
     * MAP_FRAGMENT gives "MAP_FRAGMENT" whatever its number.
     */
    val tag: String
        get() = if (fragmentTag == MainNavigationDrawerActivity.FragmentTag.PLAYGROUND_FRAGMENT) fragmentTag.name + playgroundNumber else fragmentTag.name
}
