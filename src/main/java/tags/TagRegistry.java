/*
 * Process-wide mutable tag set, reached through a lazily set volatile singleton.
 */
package tags;

import java.util.HashSet;
import java.util.Set;

public class TagRegistry {
    public final Set<Tag> tags = new HashSet<Tag>();

    public static volatile TagRegistry instance = null;
}
