package cn.com.zalrifen.utils.enums

/**
 * Direction in which a menu is hidden; the ordinal of each constant follows the order declared
 * here.
 */
enum class MenuHiddenDirect {
    /** top  */
    Top,

    /** bottom  */
    Bottom,

    /** right  */
    Right,

    /** left  */
    Left
}
