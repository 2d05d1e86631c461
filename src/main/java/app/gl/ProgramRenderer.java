package app.gl;

import pb.BaseFilter;

/**
 * A renderer that draws through one shader program.
 */
public class ProgramRenderer extends GlRenderer {
    public BaseFilter program;
}
