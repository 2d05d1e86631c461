/*
 * Draws a texture through the beautify_a.glsl shader, passing texel offsets scaled by the two
 * scale fields, on texture unit 0 over the full filter viewport.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import gl.GlUtil;
import pb.BaseFilter;

public class BeautifyFilter extends BaseFilter {


    public float heightScale = 2;
    public float widthScale = 2;

    public BeautifyFilter(Context context) {
        super(context, "filter/fsh/beautify/beautify_a.glsl");
    }

    @Override
    public void onDraw(int texture) {
        useProgram();
        // With widthScale 2 and width 720 the offset is 2/720, about 0.0028.
        setFloat(program.handle, "texelWidthOffset",widthScale/width);
        setFloat(program.handle, "texelHeightOffset", heightScale / height);


        GlUtil.bindTexture(texture,GLES20.GL_TEXTURE0,program.textureHandle,0);
        GLES20.glViewport(0, 0, width, height);
        quad.draw();
    }
}
