/*
 * Callable contract: invoke positionally or with a parameter map, and query parameters, return
 * type, type parameters, visibility and modifiers.
 */
package g7;

import java.util.List;
import java.util.Map;

public interface b_2 extends a_2 {

    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    n_2 getReturnType();

    List getTypeParameters();

    o getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
