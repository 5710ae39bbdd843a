/*
 * Draws a bitmap as a textured quad over each video frame in LiTr's GL pipeline, at a fixed pixel
 * position measured from the left and bottom edges of the frame. The constructor only records
 * sizes and the fixed texture coordinates; init, which needs a current GL context, compiles the
 * shaders, uploads the bitmap to a texture and converts the pixel rectangle to normalized device
 * coordinates once. apply reuses that program, texture and vertex buffer for every frame and
 * blends by source alpha, and release deletes the texture and program. The view-projection matrix
 * LiTr supplies is ignored, so placement comes only from the precomputed coordinates.
 */
package cn.brimetec.chat.kit.watermar;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.linkedin.android.litr.filter.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class WatermarkGlFilter implements GlFilter {

    // 视频基础参数
    private final int videoWidth;
    private final int videoHeight;
    // 水印固定边距（视频像素）：左边距、底边距
    private final int leftMarginPx;
    private final int bottomMarginPx;
    // 水印图片及透明度
    private final Bitmap watermark;
    private final float alpha;
    // 水印纹理宽高（预计算，避免每帧重复调用getWidth/getHeight）
    private final int watermarkWidth;
    private final int watermarkHeight;

    // OpenGL资源
    private int program = -1;
    private int textureId = -1;
    private FloatBuffer vertexBuffer; // 顶点坐标缓冲（init时计算）
    private FloatBuffer texCoordBuffer; // 纹理坐标缓冲（固定）

    // 着色器变量索引
    private int aPositionHandle;
    private int aTexCoordHandle;
    private int uSamplerHandle;
    private int uAlphaHandle;

    // 顶点着色器：直接输出标准化坐标（无矩阵变换，避免干扰）
    private static final String VERTEX_SHADER_CODE =
            "attribute vec4 aPosition;\n" +   // 顶点坐标（标准化坐标：[-1,1]）
                    "attribute vec2 aTexCoord;\n" +   // 纹理坐标（固定0~1）
                    "varying vec2 vTexCoord;\n" +
                    "void main() {\n" +
                    "  gl_Position = aPosition;\n" + // 不做任何变换，直接输出传入坐标
                    "  vTexCoord = aTexCoord;\n" +
                    "}\n";

    // 片段着色器：采样纹理并支持透明度
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D uTexture;\n" +
                    "uniform float uAlpha;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "void main() {\n" +
                    "  vec4 color = texture2D(uTexture, vTexCoord);\n" +
                    "  gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n" +
                    "}\n";

    /**
     * watermark must be non-null because its size is read here; the pixels are only uploaded later
     * in init, so the bitmap must not be recycled before then.
     */
    public WatermarkGlFilter(Bitmap watermark, int videoWidth, int videoHeight,
                             int leftMarginPx, int bottomMarginPx, float alpha) {
        this.watermark = watermark;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.leftMarginPx = leftMarginPx;
        this.bottomMarginPx = bottomMarginPx;
        this.alpha = alpha;
        this.watermarkWidth = watermark.getWidth();
        this.watermarkHeight = watermark.getHeight();

        // 初始化纹理坐标（固定0~1，无需更新）
        float[] texCoords = {
                0f, 0f,  // 左下
                1f, 0f,  // 右下
                0f, 1f,  // 左上
                1f, 1f   // 右上
        };
        // Four vertices of two floats at 4 bytes each, in native byte order as GL expects for
        // client-side arrays; the order matches the four vertices returned by
        // calculateVertexPositions.
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texCoords);
        // Rewound after put so GL reads from the first coordinate.
        texCoordBuffer.position(0);
    }

    /**
     * The shaders are deleted right after linking; GL keeps them alive while they are attached to
     * the program, which is itself deleted in release.
     */
    @Override
    public void init() {
        // 编译着色器并创建程序
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        // 获取着色器变量索引
        aPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        uSamplerHandle = GLES20.glGetUniformLocation(program, "uTexture");
        uAlphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");

        // 加载水印纹理（支持背景透明）
        textureId = loadTexture(watermark);

        // 核心：直接计算标准化坐标（最简逻辑）
        float[] vertexPositions = calculateVertexPositions();

        // The logged corners follow the order of the array from calculateVertexPositions.
        Log.e("WatermarkDebug", "videoSize: " + videoWidth + "x" + videoHeight);
        Log.e("WatermarkDebug", "watermarkSize: " + watermarkWidth + "x" + watermarkHeight);
        Log.e("WatermarkDebug", "margin left=" + leftMarginPx + ", bottom=" + bottomMarginPx);
        Log.e("WatermarkDebug", "leftNDC=" + vertexPositions[0] + ", bottomNDC=" + vertexPositions[1]);
        Log.e("WatermarkDebug", "rightNDC=" + vertexPositions[2] + ", bottomNDC=" + vertexPositions[3]);
        Log.e("WatermarkDebug", "leftNDC=" + vertexPositions[4] + ", topNDC=" + vertexPositions[5]);
        Log.e("WatermarkDebug", "rightNDC=" + vertexPositions[6] + ", topNDC=" + vertexPositions[7]);

        // 初始化顶点缓冲
        vertexBuffer = ByteBuffer.allocateDirect(vertexPositions.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexPositions);
        vertexBuffer.position(0);
    }

    /**
     * Converts the watermark rectangle from pixels with a top-left origin into NDC. Example:
     * 1080x1920 video, 200x100 watermark, left 865, bottom 15: topPx = 1920 - 15 - 100 = 1805 and
     * bottomPx = 1905; x runs from 865/1080*2-1 ≈ 0.602 to 1065/1080*2-1 ≈ 0.972; y gives topNDC =
     * 1 - 1905/1920*2 ≈ -0.984 and bottomNDC = 1 - 1805/1920*2 ≈ -0.880, so the variable named
     * bottomNDC holds the larger y.
     */
    private float[] calculateVertexPositions() {
        // 1. 计算像素坐标（左上为原点）
        float leftPx = leftMarginPx;
        float topPx = videoHeight - bottomMarginPx - watermarkHeight;
        float rightPx = leftPx + watermarkWidth;
        float bottomPx = videoHeight - bottomMarginPx;

        // 2. 转换为标准化坐标（X：[0,W]→[-1,1]，Y：[0,H]→[1,-1]）
        // X方向映射：像素→NDC
        float leftNDC = (leftPx / videoWidth) * 2 - 1;
        float rightNDC = (rightPx / videoWidth) * 2 - 1;
        // Y方向映射：像素→NDC（Y轴翻转）
        float topNDC = 1 - (bottomPx / videoHeight) * 2;
        float bottomNDC = 1 - (topPx / videoHeight) * 2;

        // 3. 顶点坐标（标准化，无矩阵变换），按三角带顺序
        return new float[]{
                leftNDC, bottomNDC,
                rightNDC, bottomNDC,
                leftNDC, topNDC,
                rightNDC, topNDC
        };
    }

    /**
     * Draws on top of what LiTr has already rendered for the frame; timeUs is not read, so the
     * watermark is identical on every frame.
     */
    @Override
    public void apply(long timeUs) {
        // Skips drawing until init has run, and again after release.
        if (textureId == -1 || program == -1 || vertexBuffer == null) return;

        GLES20.glUseProgram(program);

        // 绑定顶点坐标
        GLES20.glEnableVertexAttribArray(aPositionHandle);
        // Reset each frame because glVertexAttribPointer reads from the buffer's current position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(
                aPositionHandle,
                2, GLES20.GL_FLOAT, false,
                0, vertexBuffer
        );

        // 绑定纹理坐标
        GLES20.glEnableVertexAttribArray(aTexCoordHandle);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(
                aTexCoordHandle,
                2, GLES20.GL_FLOAT, false,
                0, texCoordBuffer
        );

        // 绑定纹理和透明度
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Sampler uses texture unit 0, matching the glActiveTexture call just above.
        GLES20.glUniform1i(uSamplerHandle, 0);
        GLES20.glUniform1f(uAlphaHandle, alpha);

        // 启用混合（支持水印透明）
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-over blending: result = src × srcAlpha + dst × (1 - srcAlpha), so an opaque
        // watermark pixel at alpha 1.0 fully replaces the frame pixel and a transparent one leaves
        // it as is.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // 绘制水印
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // 清理资源
        GLES20.glDisable(GLES20.GL_BLEND);
        // Together with disabling blending above, attribute arrays, texture binding and program
        // are reset so later drawing in the pipeline starts from default state.
        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aTexCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Sets both handles back to -1 so apply stops drawing; the bitmap is not recycled here and
     * stays with the caller.
     */
    @Override
    public void release() {
        if(textureId != -1){
            int textureId[] = new int[] { this.textureId };
            GLES20.glDeleteTextures(1, textureId, 0);
            this.textureId = -1;
        }
        if (program != -1) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }

    /**
     * The matrix is ignored; the vertex shader outputs the precomputed positions as they are.
     */
    @Override
    public void setVpMatrix(float[] float16, int i) {

    }

    private int loadShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        return shader;
    }

    // 加载纹理并支持透明
    private int loadTexture(Bitmap bitmap) {
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        // A texture name of 0 means none was made; -1 is returned instead so apply keeps skipping.
        if (textureIds[0] == 0) return -1;

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // 设置过滤方式（支持缩放）
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // 保留透明通道
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbound after upload; apply binds the texture again on each frame.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return textureIds[0];
    }
}
