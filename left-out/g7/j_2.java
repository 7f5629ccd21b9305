/*
 * Property read without a receiver, exposing its value, delegate and i_2 getter.
 */
package g7;

public interface j_2 extends m_2, b7.a_2 {

    Object get();

    Object getDelegate();

    i_2 getGetter();
}
