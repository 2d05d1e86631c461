package app.preview;

import app.gl.ProgramRenderer;
import app.render.EglRenderThread;
import gl.GlUtil;
import pb.BaseFilter;

/**
 * Draws a finished 2D frame texture unchanged into the current surface (the encoder's input).
 */
public class PreviewRenderer extends ProgramRenderer implements EglRenderThread.RenderCallback {

    public PreviewRenderer() {
        program = new BaseFilter(GlUtil.context, "filter/fsh/original.glsl");
    }

    public void draw(int textureId) {
        program.width = width;
        program.height = height;
        program.onDraw(textureId);
    }

    public void release() {
        program.release();
    }
}
