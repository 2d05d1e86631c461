/*
 * Firebase component factory that builds a TaggedName from all Tag components in the container and
 * the single shared TagRegistry.
 */
package tags;

import java.util.Set;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TagsFactory implements ComponentFactory {


    public static final TagsFactory INSTANCE = new TagsFactory();

    @Override
    public Object create(ComponentContainer container) {
        Set<Tag> tags = container.setOf(Tag.class);
        TagRegistry instance;
        // Double-checked creation: the volatile read skips the lock once the registry is set, and
        // the re-check inside the class lock keeps two threads from each creating a registry.
        if (TagRegistry.instance != null) {
            instance = TagRegistry.instance;
        } else {
            synchronized (TagRegistry.class) {
                instance = TagRegistry.instance;
                if (instance == null) {
                    instance = new TagRegistry();
                    TagRegistry.instance = instance;

                }
            }
        }

        TagRegistry registry = instance;
        return new TaggedName(tags, registry);
    }

}
