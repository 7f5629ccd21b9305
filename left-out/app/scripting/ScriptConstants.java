package app.scripting;

import util.ClassLoaders;

public abstract class ScriptConstants {
	public static final Object[] EMPTY_ARGS = new Object[] { };

	static {
		ClassLoaders.loadClass("java.lang.Boolean");
		ClassLoaders.loadClass("java.lang.Byte");
		ClassLoaders.loadClass("java.lang.Character");
		ClassLoaders.loadClass("java.lang.Class");
		ClassLoaders.loadClass("java.lang.Double");
		ClassLoaders.loadClass("java.lang.Float");
		ClassLoaders.loadClass("java.lang.Integer");
		ClassLoaders.loadClass("java.lang.Long");
		ClassLoaders.loadClass("java.lang.Number");
		ClassLoaders.loadClass("java.lang.Object");
		ClassLoaders.loadClass("java.lang.Short");
		ClassLoaders.loadClass("java.lang.String");
		ClassLoaders.loadClass("java.util.Date");
		ClassLoaders.loadClass("java.math.BigInteger");
		ClassLoaders.loadClass("org.mozilla.javascript.Context");
		ClassLoaders.loadClass("org.mozilla.javascript.ContextFactory");
		ClassLoaders.loadClass("org.mozilla.javascript.Function");
		ClassLoaders.loadClass("org.mozilla.javascript.ScriptableObject");
		Double.longBitsToDouble(Long.MIN_VALUE);
	}

	/**
	 * True only for \n, \r, U+2028 and U+2029.
	 */
	public static boolean isJsLineTerminator(final int c) {
		// Fast reject: every bit of 0xdfd0 is clear in all four terminators, so a nonzero result
		// cannot match. Example: 'a' is 0x61, and 0x61 & 0xdfd0 = 0x40.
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
