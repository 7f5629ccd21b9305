/*
 * Singleton set of fully qualified class and interface names, filled with eight entries in the
 * constructor; TrustedTypeHandler checks a raw class's name against it.
 */
package json.type;

import java.io.Closeable;
import java.io.Serializable;
import java.util.HashSet;

public final class TrustedTypes {
    public static final TrustedTypes INSTANCE = new TrustedTypes();

    public final HashSet names;

    public TrustedTypes() {
        names = new HashSet();

        names.add(Object.class.getName());
        names.add(Closeable.class.getName());
        names.add(Serializable.class.getName());
        names.add(AutoCloseable.class.getName());
        names.add(Cloneable.class.getName());
        // These are plain strings, so they can be listed without the classes being on the
        // classpath.
        names.add("java.util.logging.Handler");
        names.add("javax.naming.Referenceable");
        names.add("javax.sql.DataSource");
    }

}
