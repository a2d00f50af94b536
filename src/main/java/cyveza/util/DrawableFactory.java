package cyveza.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public final class DrawableFactory {

	/**
	 * Helper function that shifts four bytes of data from the buffer starting
	 * at the given offset into an int in Little Endian format.
	 * @param data the source byte array
	 * @param offset the start where 4 bytes will be shifted
	 * @return the constructed int
	 */
	private static int readIntLe(byte[] data, int offset) {
		int processedInt;
		// The & 0xff masks stop negative bytes from sign-extending into higher bits. For example,
		// bytes 01 02 00 00 give 0x0201, which is 513.
		processedInt = (data[offset + 0] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;

		return processedInt;
	}

	/**
	 * Creates the appropriate Drawable type based on whether the given bitmap
	 * contains a NinePatch serialized chunk.
	 * @param context used for its resources
	 * @param bitmap the bitmap from which to create the Drawable
	 * @return a BitmapDrawable or a NinePatchDrawable
	 */
	public static Drawable createDrawable(Context context, Bitmap bitmap) {
		Drawable drawable;
		// A null chunk means a plain bitmap; otherwise the chunk must hold at least 28 bytes for
		// the padding reads.
		if (bitmap.getNinePatchChunk() == null) {
			drawable = new BitmapDrawable(bitmap);
		} else {
			Rect padding = new Rect();
			byte[] chunk = bitmap.getNinePatchChunk();
			// Key padding values are stored at offsets 12,16,20,24 in a lsb
			// byte array
			padding.left = readIntLe(chunk, 12);
			padding.right = readIntLe(chunk, 16);
			padding.top = readIntLe(chunk, 20);
			padding.bottom = readIntLe(chunk, 24);
			// Padding taken from the chunk is passed in so content insets match the nine-patch.
			drawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), padding, null);
		}
		return drawable;
	}
}
