package com.bumptech.glide;

/**
 * Token handed to a task's call. Kind 25: target is the common.BackgroundTask running the task.
 */
public final class a_2 {

    public final int kind;

    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
