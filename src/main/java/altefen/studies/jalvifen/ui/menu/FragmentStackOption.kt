/*
 * A sealed hierarchy of back-stack treatments whose single subclass is Override.
 */
package altefen.studies.jalvifen.ui.menu

/** How a screen move treats the back stack; Override replaces the earlier copy. */
sealed class FragmentStackOption {
    class Override : FragmentStackOption()
}
