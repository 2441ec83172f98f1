package com.syrino.android.ui.components.todo.base;

/**
 * Holds a component's model as a plain field, so that components may name their constructor
 * parameter {@code model} as a property of their own; BaseComponent gives it to callers through
 * getModel().
 */
public abstract class ModelHolder<M> {

    /** The model this component shows. */
    public final M model;

    protected ModelHolder(M model) {
        this.model = model;
    }
}
