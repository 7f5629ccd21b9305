/*
 * Pins a continuation to the context j_2.a: the constructor rejects any completion with another
 * context, and getContext() always returns j_2.a.
 */
package coroutines;

import s6.e_2;
import s6.i_2;
import s6.j_2;

public abstract class RestrictedContinuation extends u6.a_2 {
    public RestrictedContinuation(e_2 completion) {
        super(completion);
        if (completion != null && completion.getContext() != j_2.a) {
            io.objectbox.query.c_2.o("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public final i_2 getContext() {
        return j_2.a;
    }
}
