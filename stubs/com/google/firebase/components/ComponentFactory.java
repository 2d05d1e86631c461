// A stand-in for com.google.firebase.components.ComponentFactory (firebase-components, not in the
// build): what tags.TagsFactory implements. No job reaches it.
package com.google.firebase.components;

public interface ComponentFactory<T> {

    T create(ComponentContainer container);
}
