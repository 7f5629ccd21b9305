package app.scripting;

import java.io.Closeable;

import util.ClassLoaders;

public abstract class ScriptEngine implements Closeable {
	public static final Object[] EMPTY_ARGS = ScriptConstants.EMPTY_ARGS;

	static {
		// Requests Rhino's optimizer and interpreter classes once, on first initialization.
		ClassLoaders.loadClass("org.mozilla.javascript.optimizer.Codegen");
		ClassLoaders.loadClass("org.mozilla.javascript.Interpreter");
	}

}
