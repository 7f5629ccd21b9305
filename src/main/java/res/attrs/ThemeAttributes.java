/*
 * Holds one public array of twelve integer attribute ids.
 */
package res.attrs;

// Styleable attribute ids.
public abstract class ThemeAttributes  {
    public static final int[] attrs = {

            16842948, 16842987, 16842993, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969361,
            2130969756,
            2130969875,
            2130969890};
}
