/*
 * Joins h with b7.l_2 and adds no members.
 */
package g7;

public interface k_2 extends h, b7.l_2 {}
