/*
 * Property read against a receiver object, with a k_2 getter.
 */
package g7;

public interface l_2 extends m_2, b7.l_2 {

    Object get(Object receiver);

    Object getDelegate(Object receiver);

    k_2 getGetter();
}
