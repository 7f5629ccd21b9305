/*
 * Forwards calls made on a dynamic proxy to one AdLayoutBinding by re-resolving each method
 * through that class's loader, with equality and hashing delegated to the same binding.
 */
package util2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.ui.binding.AdLayoutBinding;

public final class ReflectiveInvocationHandler implements InvocationHandler {

    public final AdLayoutBinding adLayoutBinding;

    public ReflectiveInvocationHandler(AdLayoutBinding adLayoutBinding) {
        this.adLayoutBinding = adLayoutBinding;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two handlers are equal when their bindings are; any other object is compared straight
        // against the binding.
        if (obj == null) {
            return false;
        }
        AdLayoutBinding adLayoutBinding = this.adLayoutBinding;
        if (obj instanceof ReflectiveInvocationHandler) {
            return adLayoutBinding.equals(((ReflectiveInvocationHandler) obj).adLayoutBinding);
        }
        return adLayoutBinding.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.adLayoutBinding.hashCode();
    }

    // Looks the called method up again through the delegate's class loader and invokes it on the delegate.
    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        AdLayoutBinding adLayoutBinding = this.adLayoutBinding;
        ClassLoader classLoader = AdLayoutBinding.class.getClassLoader();
        try {
            // Re-resolving by name lets the call reach the binding even when the proxy's interface
            // came from another class loader.
            Class<?> declaringClass = method.getDeclaringClass();
            return Class.forName(declaringClass.getName(), true, classLoader).getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(adLayoutBinding, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets the caller see the delegate's own exception; other reflection
            // failures go to a_2.i and yield null.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            com.google.android.exoplayer2.text.a_2.i("Reflection failed for method ", method, e);
            return null;
        }
    }
}
