package filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the video's external (OES) texture on a full-view quad, passing each pixel's rgb through
 * colorMatrix (row-major 3x3: red, green and blue rows). The same matrix is the ffmpeg
 * colorchannelmixer of the render pass, so the export looks like the preview.
 */
public class GlFilter {
    public static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";
    // color * matrix with a matrix uploaded untransposed from row-major data is matrix * color.
    public static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "uniform mat3 uColorMatrix;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "  gl_FragColor = vec4(clamp(color.rgb * uColorMatrix, 0.0, 1.0), color.a);\n"
            + "}\n";
    // x, y, s, t for a triangle strip covering the viewport.
    public static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    public final float[] colorMatrix;
    public int program;
    public FloatBuffer quad;

    public GlFilter() {
        this(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
    }

    public GlFilter(float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    /**
     * Builds the program. Runs on the GL thread, again for each new GL context.
     */
    public void setup() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Draws texture (an OES texture fed by a SurfaceTexture) with its transform stMatrix.
     */
    public void draw(int texture, float[] stMatrix) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(program, "uColorMatrix"), 1, false, colorMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /**
     * The matrix as an ffmpeg colorchannelmixer filter, for the render pass.
     */
    public String toFfmpegFilter() {
        String[] names = {"rr", "rg", "rb", "gr", "gg", "gb", "br", "bg", "bb"};
        StringBuilder filter = new StringBuilder("colorchannelmixer=");
        for (int i = 0; i < names.length; i++) {
            filter.append(i == 0 ? "" : ":").append(names[i]).append('=').append(colorMatrix[i]);
        }
        return filter.toString();
    }
}
