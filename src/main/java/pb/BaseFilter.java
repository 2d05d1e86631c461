/*
 * Draws a texture through a fragment shader read from the assets. The constructor only stores its
 * inputs and sets texMatrix to identity. onInit must then run on a thread with a current GL
 * context to compile and link the program and look up its handles. The owner sets width and height
 * before drawing. onDraw uses the program, binds the texture to unit 0, sets the viewport and lets
 * the quad upload texMatrix and draw. Program and Quad are inner classes that read this filter's
 * context, shader path and texMatrix, and release deletes the program.
 */
package pb;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import gl.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A fragment-shader filter: draws its input texture on a full-viewport quad through the shader
 * loaded from the given asset. Subclasses set extra uniforms in onDraw.
 */
public class BaseFilter {
    /**
     * Passes each vertex position through unchanged and multiplies the texture coordinate by
     * uTexMatrix, keeping xy; the fragment shader has to read sTexture at vTextureCoord.
     */
    public static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    public final Context context;
    public final String fragmentShaderPath;
    public final Program program = new Program();
    public final Quad quad = new Quad();
    /**
     * Applied to the quad's texture coordinates; the camera input sets its transform here.
     */
    public final float[] texMatrix = new float[16];
    /**
     * Viewport size for onDraw; both start at 0, so nothing shows until the owner sets them, as
     * FilterRenderer does in onSurfaceChanged.
     */
    public int width;
    public int height;

    public BaseFilter(Context context, String fragmentShaderPath) {
        this.context = context;
        this.fragmentShaderPath = fragmentShaderPath;
        // With the identity matrix the quad's 0..1 texture coordinates reach the shader unchanged.
        Matrix.setIdentityM(texMatrix, 0);
    }

    /**
     * Builds the program on the current GL thread.
     */
    public void onInit() {
        // Needs a current GL context; the shader asset is read here, and readAsset throws a
        // RuntimeException if it cannot be read.
        program.create();
    }

    public void useProgram() {
        GLES20.glUseProgram(program.handle);
    }

    /**
     * Looks the location up by name on each call; a name the program lacks gives -1, which
     * glUniform1f ignores.
     */
    public void setFloat(int programHandle, String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, name), value);
    }

    /**
     * The program has to be in use before the sampler and matrix uniforms are set, so useProgram
     * comes first.
     */
    public void onDraw(int textureId) {
        useProgram();
        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.textureHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        quad.draw();
    }

    public void release() {
        // Zeroing the handle makes a second release do nothing.
        if (program.handle != 0) {
            GLES20.glDeleteProgram(program.handle);
            program.handle = 0;
        }
    }

    public class Program {
        public int handle;
        public int textureHandle;
        public int positionHandle;
        public int coordHandle;
        public int matrixHandle;

        public void create() {
            // Each handle is looked up by name in the linked program; a name the shaders do not
            // declare gives -1.
            handle = GlUtil.createProgram(VERTEX_SHADER, GlUtil.readAsset(context, fragmentShaderPath));
            textureHandle = GLES20.glGetUniformLocation(handle, "sTexture");
            positionHandle = GLES20.glGetAttribLocation(handle, "aPosition");
            coordHandle = GLES20.glGetAttribLocation(handle, "aTextureCoord");
            matrixHandle = GLES20.glGetUniformLocation(handle, "uTexMatrix");
        }
    }

    /**
     * Full-screen triangle strip with texture coordinates 0..1.
     */
    public class Quad {
        /**
         * Corners in strip order: bottom-left, bottom-right, top-left, top-right, with texture
         * coordinate (0,0) at the bottom-left corner.
         */
        public final FloatBuffer vertices = buffer(-1, -1, 1, -1, -1, 1, 1, 1);
        public final FloatBuffer coords = buffer(0, 0, 1, 0, 0, 1, 1, 1);

        public void draw() {
            // Uploads the filter's current texMatrix on every draw, so a transform set between
            // frames takes effect on the next one.
            GLES20.glUniformMatrix4fv(program.matrixHandle, 1, false, texMatrix, 0);
            GLES20.glEnableVertexAttribArray(program.positionHandle);
            GLES20.glVertexAttribPointer(program.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glEnableVertexAttribArray(program.coordHandle);
            GLES20.glVertexAttribPointer(program.coordHandle, 2, GLES20.GL_FLOAT, false, 0, coords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // The attribute arrays are turned off again so that later draws that use other
            // programs do not keep reading these buffers.
            GLES20.glDisableVertexAttribArray(program.positionHandle);
            GLES20.glDisableVertexAttribArray(program.coordHandle);
        }
    }

    /**
     * GL reads client-side vertex data from direct buffers in native byte order; 4 bytes per
     * float, so the 8 corner values take 32 bytes.
     */
    public static FloatBuffer buffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end; resetting it to 0 lets glVertexAttribPointer read
        // from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
