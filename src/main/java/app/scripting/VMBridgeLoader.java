/*
 * On load, tries each bridge class in order and keeps an instance of the first one that loads and
 * builds through its no-argument constructor.
 */
package app.scripting;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Kit;

public abstract class VMBridgeLoader {
	
	public static final int bridgeIndex = 0;

	private static Object instance;

	static {
		String[] mBridgeClasses = new String[] {
			"org.mozilla.javascript.VMBridge_custom",
			"org.mozilla.javascript.jdk18.VMBridge_jdk18"
		};
		for (int i = 0; i != mBridgeClasses.length; i++) {
			Class<?> cl = Kit.classOrNull(mBridgeClasses[i]);
			if (cl == null)

				continue;
			Object obj = null;
			try {
				// Failures are swallowed so the loop moves on to the next candidate.
				obj = cl.getDeclaredConstructor().newInstance();
			} catch (SecurityException e) {} 
			catch (LinkageError e) {
			}
			catch (InstantiationException e) {
			}
			catch (IllegalAccessException e) {
			}
			catch (NoSuchMethodException e) {
			}
			catch (InvocationTargetException e) {
			}
			// Stays null on failure; if no candidate works, class initialisation fails with
			// IllegalStateException.
			if (obj != null) {
				instance = obj;
				break;
			}
		}

		// No candidate class could be loaded and instantiated
		if (instance == null)
			throw new IllegalStateException("Failed to create VMBridge instance");
	}

}
