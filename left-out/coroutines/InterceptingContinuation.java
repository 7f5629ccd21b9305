/*
 * Builds and caches a wrapped form of this continuation, taken from the context element stored
 * under s6.f_2.a, and later releases it. intercepted() builds the wrapper once: it is a p7.f_2
 * around this when the context holds that element, or this itself otherwise. releaseIntercepted()
 * reads the wrapper's state through p7.f_2.h and, if that state is a k_2, calls o() on it. It then
 * overwrites the cache with u6.b_2.a. The context is fixed at construction and comes from the
 * completion when not passed in.
 */
package coroutines;

import app.continuation.k_2;
import app.continuation.w_2;

public abstract class InterceptingContinuation extends u6.a_2 {
    private transient s6.e_2<Object> intercepted;

    public InterceptingContinuation(s6.e_2<Object> completion) {
        // A null completion gives a null context, which makes getContext() throw later rather than
        // here.
        this(completion, completion != null ? completion.getContext() : null);
    }

    private final s6.i_2 context;

    @Override
    public s6.i_2 getContext() {
        s6.i_2 ctx = context;
        // getClass() throws NullPointerException on a null context, so callers never receive null.
        ctx.getClass();
        return ctx;
    }

    public final s6.e_2<Object> intercepted() {
        s6.e_2<Object> continuation = this.intercepted;
        if (continuation == null) {
            w_2 dispatcher = (w_2) getContext().get(s6.f_2.a);
            if (dispatcher != null) {
                continuation = new p7.f_2(dispatcher, this);
            } else {
                continuation = this;
            }
            // Later calls return this same object until releaseIntercepted() replaces it.
            this.intercepted = continuation;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        s6.e_2<Object> continuation = this.intercepted;
        // Skipped when intercepted() was never called or when it cached this itself.
        if (continuation != null && continuation != this) {
            s6.g_2 element = getContext().get(s6.f_2.a);
            element.getClass();
            w_2 dispatcher = (w_2) element;
            p7.f_2 contDispatcher = (p7.f_2) continuation;

            // Busy-wait until the state is no longer the marker value.
            while (p7.f_2.h.get(contDispatcher) == p7.a_2.c) {}
            Object state = p7.f_2.h.get(contDispatcher);

            k_2 cancellable = null;
            if (state instanceof k_2) {
                cancellable = (k_2) state;
            }

            if (cancellable != null) {
                cancellable.o();
            }
        }
        // The cache is set to u6.b_2.a, not null, so a later intercepted() returns that value and
        // does not rebuild a wrapper.
        this.intercepted = u6.b_2.a;
    }

    public InterceptingContinuation(s6.e_2<Object> completion, s6.i_2 coroutineContext) {
        super(completion);
        this.context = coroutineContext;
    }
}
