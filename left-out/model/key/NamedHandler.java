/*
 * Holds a name and a Callback in final fields that the constructor sets once.
 */
package model.key;

import callback.Callback;

public final class NamedHandler {
    public final String name;
    public final Callback handler;

    public NamedHandler(String name, Callback handler) {
        this.name = name;
        this.handler = handler;
    }
}
