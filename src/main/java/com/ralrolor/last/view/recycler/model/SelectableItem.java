/*
 * Wraps one value as an entry of a selection list and holds it in a final public field.
 */
package com.ralrolor.last.view.recycler.model;

/**
 * An entry of a selection list.
 */
public class SelectableItem<T> {
    public final T data;

    public SelectableItem(T data) {
        this.data = data;
    }
}
