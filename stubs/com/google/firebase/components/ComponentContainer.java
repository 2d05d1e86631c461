// A stand-in for com.google.firebase.components.ComponentContainer (firebase-components, not in
// the build), with only the member tags.TagsFactory calls. No job reaches it.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {

    <T> Set<T> setOf(Class<T> type);
}
