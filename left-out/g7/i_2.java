/*
 * Joins h with b7.a_2 and adds no members.
 */
package g7;

public interface i_2 extends h, b7.a_2 {}
