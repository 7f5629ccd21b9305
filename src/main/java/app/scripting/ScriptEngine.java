/*
 * An abstract Closeable that shares the empty argument array and looks up two Rhino classes on
 * load.
 */
package app.scripting;

import java.io.Closeable;

import org.mozilla.javascript.Kit;

public abstract class ScriptEngine implements Closeable {
	public static final Object[] EMPTY_ARGS = ScriptConstants.EMPTY_ARGS;

	static {
		Kit.classOrNull("org.mozilla.javascript.optimizer.Codegen");
		Kit.classOrNull("org.mozilla.javascript.Interpreter");
	}

}
