package ipc;

import java.util.Random;

/**
 * Thread-safe single reference to a pseudo-random number generator.
 */
public final class SharedRandom {

    /**
     * A single typical default random.
     */
    public static final Random random = new Random();

}
