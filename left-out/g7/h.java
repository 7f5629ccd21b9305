/*
 * Marker extension of e_2 that adds no members of its own.
 */
package g7;

public interface h extends e_2 {}
