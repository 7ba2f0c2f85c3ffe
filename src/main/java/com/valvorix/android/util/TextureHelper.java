/*
 * Decodes a drawable and uploads it as a mipmapped 2D texture, then returns the GL name. The
 * caller needs a current GL context and owns the texture afterwards.
 */
package com.valvorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Loads drawables into OpenGL textures.
 */
public class TextureHelper {
	/**
	 * Returns the id of a mipmapped texture holding the drawable, or 0 when it cannot be decoded.
	 */
	public static int loadTexture(Context context, int resourceId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The pixels as stored, not scaled for the screen density.
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(), resourceId, options);
		// A failed decode returns 0 before any GL object is made; 0 is never a name that
		// glGenTextures hands out.
		if (bitmap == null) {
			return 0;
		}

		final int[] textureObjectIds = new int[1];
		GLES20.glGenTextures(1, textureObjectIds, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
		// Trilinear minification needs the mipmaps made below; without them the texture is
		// incomplete and samples as black.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels live in GL after texImage2D, so the bitmap's memory can be freed before the
		// mipmaps are built.
		bitmap.recycle();
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		// Unbinding keeps later texture calls from changing this texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return textureObjectIds[0];
	}
}
