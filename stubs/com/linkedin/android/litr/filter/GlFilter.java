// Stand-in for the LiTr library (not served): a video frame filter drawn with OpenGL ES.
package com.linkedin.android.litr.filter;

public interface GlFilter {

    /** Called with a current GL context before the first frame. */
    void init();

    /** Sets the view-projection matrix (16 floats from the offset). */
    void setVpMatrix(float[] vpMatrix, int vpMatrixOffset);

    /** Draws onto the current frame. */
    void apply(long presentationTimeNs);

    void release();
}
