package com.syrino.android.ui.fragments;

import androidx.annotation.StringRes;

import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.ContainerModel;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.components.TextModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.fragments.component.FullComponentFragment;

/**
 * A component screen that describes something (a plan, a space…) in titled cards. In its lite
 * version (argument "lite_version") taps that would open further screens are off. Written in Java
 * so that callers may read {@code isLiteVersion} as a property or call it.
 */
public abstract class BaseInfoFragment<T extends BaseInfoFragment<T>> extends FullComponentFragment {

    public static final String ARGUMENT_LITE_VERSION = "lite_version";

    public boolean isLiteVersion() {
        return getArgumentSafe(ARGUMENT_LITE_VERSION, Boolean.FALSE);
    }

    /** Adds a card headed by [title] holding [components] to the body and returns it. */
    public ContainerComponent addCardedComponent(String title, BaseComponent<?, ?>... components) {
        ContainerComponent card = new ContainerComponent(new ContainerModel());
        TextModel titleModel = new TextModel().setText(title);
        card.addChild(new TextComponent(titleModel));
        for (BaseComponent<?, ?> component : components) {
            card.addChild(component);
        }
        addBodyComponent(card);
        return card;
    }

    public ContainerComponent addCardedComponent(@StringRes int titleRes, BaseComponent<?, ?>... components) {
        return addCardedComponent(resolveString(titleRes), components);
    }
}
