/*
 * Base for GL shader programs. The constructor calls createProgram and then createPointers, so a
 * subclass is expected to link its program (through linkProgram) before looking up attribute and
 * uniform locations in shaderPointer; both hooks run inside this constructor, before any subclass
 * field initializers or constructor body. updateMVP combines a fixed camera with the projection
 * into mvpMatrix, which subclasses read when they draw. All calls need a current GL context on the
 * calling thread.
 */
package com.obvavia.ctvisualizer.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Shader {
    private static final String TAG = "Shader"; // easy log tags
    protected final float[] mvpMatrix;
    protected int shaderPointer;
    private final Context context;
    private final float[] viewMatrix;

    protected Shader(Context context) {
        this.context = context;
        this.shaderPointer = 0;
        this.viewMatrix = new float[16];
        this.mvpMatrix = new float[16];
        this.createProgram();
        this.createPointers();
    }

    /**
     * Reads the raw resource as text, hands it to GL and compiles it, returning the shader id; a
     * read failure is logged with its cause and rethrown unchecked so shader construction stops.
     */
    protected int loadShader(int type, int loc) {
        int shader = GLES20.glCreateShader(type);
        InputStream stream = this.context.getResources().openRawResource(loc);
        String data;
        try { // reading is delegated to a static method
            data = readInputStream(stream);
        } catch (IOException e) {
            // log the error.
            Log.e(TAG, "Could not parse shader source file.", e);
            throw new IllegalStateException("File could not be parsed."); // rethrow as an unchecked exception
        }

        GLES20.glShaderSource(shader, data);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Compiles the two raw resources, links them into a program and keeps its id in
     * shaderPointer.
     */
    protected void linkProgram(int vertexLoc, int fragmentLoc) {
        // Each stage is compiled while being attached, vertex first, and linking comes after both
        // are attached.
        this.shaderPointer = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.shaderPointer, loadShader(GLES20.GL_VERTEX_SHADER, vertexLoc));
        GLES20.glAttachShader(this.shaderPointer, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentLoc));
        GLES20.glLinkProgram(this.shaderPointer);
    }

    // Utility method for parsing an input stream into a string
    private static String readInputStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops line endings, so a newline is re-added to keep GLSL lines such as
            // preprocessor directives separate.
            response.append(line).append('\n');
        }
        reader.close();
        return response.toString();
    }

    protected abstract void createProgram();

    protected abstract void createPointers();

    abstract public void activate();

    abstract public void deactivate();

    public void updateMVP(float[] projectionMatrix) {
        // Camera at (0, 0, 3) looking at the origin with +y up; with the frustum near 3 and far 7
        // this shows world z from 0 down to -4.
        Matrix.setLookAtM(this.viewMatrix, 0, 0, 0, 3, 0, 0, 0, 0f, 1.0f, 0.0f);
        // mvp = projection × view with no model matrix, so objects supply vertices directly in
        // world coordinates.
        Matrix.multiplyMM(this.mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }
}
