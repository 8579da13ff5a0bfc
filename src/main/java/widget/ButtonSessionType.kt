/*
 * Button variants; the session animation listener recolors only Like and Dislike.
 */
package widget

enum class ButtonSessionType {
    Like, Dislike, Top, MiddleUp, MiddleDown, Bottom, TopCircle, LeftCircle, RightCircle, BottomCircle
}
