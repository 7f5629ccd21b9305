/*
 * Holds an empty argument array and a test for JavaScript line terminators. Its static block looks
 * up fixed class names through Kit.classOrNull, which returns null for a missing class, and keeps
 * no result.
 */
package app.scripting;

import org.mozilla.javascript.Kit;

public abstract class ScriptConstants {
	public static final Object[] EMPTY_ARGS = new Object[] { };

	static {
		Kit.classOrNull("java.lang.Boolean");
		Kit.classOrNull("java.lang.Byte");
		Kit.classOrNull("java.lang.Character");
		Kit.classOrNull("java.lang.Class");
		Kit.classOrNull("java.lang.Double");
		Kit.classOrNull("java.lang.Float");
		Kit.classOrNull("java.lang.Integer");
		Kit.classOrNull("java.lang.Long");
		Kit.classOrNull("java.lang.Number");
		Kit.classOrNull("java.lang.Object");
		Kit.classOrNull("java.lang.Short");
		Kit.classOrNull("java.lang.String");
		Kit.classOrNull("java.util.Date");
		Kit.classOrNull("java.math.BigInteger");
		Kit.classOrNull("org.mozilla.javascript.Context");
		Kit.classOrNull("org.mozilla.javascript.ContextFactory");
		Kit.classOrNull("org.mozilla.javascript.Function");
		Kit.classOrNull("org.mozilla.javascript.ScriptableObject");
		Double.longBitsToDouble(Long.MIN_VALUE);
	}

	public static boolean isJsLineTerminator(final int c) {
		// 0xdfd0 shares no bit with the four terminators, so a nonzero AND rules a character out:
		// 'A' (0x41) gives 0x40, while a space (0x20) passes and fails below.
		if((c&0xdfd0)!=0)

			return false;
		else

			return
				c == '\n' ||
				c == '\r' ||
				c == 0x2028 || // Line separator
				c == 0x2029; // Paragraph separator


	}

}
