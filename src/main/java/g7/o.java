/*
 * Visibility levels returned by b_2.getVisibility.
 */
package g7;

public enum o {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
