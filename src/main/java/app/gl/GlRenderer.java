package app.gl;

/**
 * Size of the surface a renderer draws into.
 */
public class GlRenderer {
    public int width;
    public int height;
}
