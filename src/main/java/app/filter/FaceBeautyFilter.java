/*
 * Draws the input texture through one fragment shader. Before each draw it passes one output
 * pixel, as a fraction of the output width and height, in the uniforms stepSizeX and stepSizeY.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import pb.BaseFilter;
import gl.GlUtil;

public class FaceBeautyFilter extends BaseFilter {
  public FaceBeautyFilter(Context context) {
    super(context, "filter/fsh/mx/mx_face_beauty.glsl");
  }

  @Override
  public void onDraw(int textureId) {
    useProgram();
    // This is the reciprocal of the output size: width 720 gives 1/720 ≈ 0.00139. A zero width
    // gives Infinity rather than an exception.
    setFloat(program.handle, "stepSizeX", 1.0f / width);
    setFloat(program.handle, "stepSizeY", 1.0f / height);
    GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.textureHandle, 0);
    GLES20.glViewport(0, 0, width, height);

    quad.draw();
  }
}
