/*
 * Wraps a LiveData value in a handled flag that the class itself never sets. A caller that must
 * act once checks isAlreadyHandled and then calls setAlreadyHandled(true).
 */
package com.torlevex.api.model.base;

/**
 * A value handed out through LiveData. Readers that must act on it once mark it handled;
 * peekContent reads it without doing so.
 */
public class Event<T> {
    private final T content;
    private boolean alreadyHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public boolean isAlreadyHandled() {
        return alreadyHandled;
    }

    public void setAlreadyHandled(boolean alreadyHandled) {
        this.alreadyHandled = alreadyHandled;
    }

    public T peekContent() {
        return content;
    }
}
