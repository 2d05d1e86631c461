/*
 * Abstract key and value pair; both accessors must return non-null strings.
 */
package tags;

import javax.annotation.Nonnull;

abstract public class Tag {
    @Nonnull
    public abstract String getKey();

    @Nonnull
    public abstract String getValue();
}
