/*
 * Adds the external, infix, inline and operator flags to b_2.
 */
package g7;

public interface e_2 extends b_2, o6.a_2 {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
