/*
 * Produces a user-agent string from tags. The tags given at construction are joined once into
 * fixed text, and each getUserAgent call appends a space and the registry's current tags whenever
 * there are any.
 */
package tags;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.firebase.platforminfo.UserAgentPublisher;

public class TaggedName implements UserAgentPublisher {
    public final String tagsText;
    public final TagRegistry registry;

    @Override
    public String getUserAgent() {
        TagRegistry tagRegistry = registry;
        Set<Tag> tags;
        // Readers lock the registry's set itself, so code that adds tags must hold the same lock
        // for these views to be consistent.
        synchronized (tagRegistry.tags) {
            tags = Collections.unmodifiableSet(tagRegistry.tags);
        }

        if (tags.isEmpty()) {
            return tagsText;
        }

        // The second pass copies the set under the lock, so joinTags iterates a snapshot rather
        // than the live set.
        tagRegistry = registry;
        synchronized (tagRegistry.tags) {
            tags = Collections.unmodifiableSet(new LinkedHashSet<Tag>(tagRegistry.tags));
        }
        return tagsText + ' ' + joinTags(tags);
    }


    public TaggedName(Set<Tag> tags, TagRegistry registry) {
        this.tagsText = joinTags(tags);
        this.registry = registry;
    }

    /**
     * Joins tags as key/value pairs separated by single spaces. Tags with key a and value 1 and
     * with key b and value 2 give "a/1 b/2"; an empty set gives an empty string.
     */
    public static String joinTags(Set<Tag> tags) {
        StringBuilder builder = new StringBuilder();
        Iterator<Tag> iterator = tags.iterator();

        while (iterator.hasNext()) {
            Tag tag = iterator.next();
            builder.append(tag.getKey());
            builder.append('/');
            builder.append(tag.getValue());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        String joined = builder.toString();
        return joined;
    }
}
