/*
 * Loads images from class path resources or byte arrays, makes blank mutable ones, or wraps ARGB
 * pixel arrays, each as a Bitmap. Decode failures become IOException or IllegalArgumentException.
 * Each getGraphics call opens a new Graphics on a Canvas over the bitmap, so drawing changes the
 * image in place.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image over an ARGB_8888 Bitmap. Only images made by createImage(width, height) are
 * mutable and have a Graphics.
 */
public class Image {

	private Bitmap bitmap;

	/**
	 * Set only by createImage(width, height); getGraphics checks it.
	 */
	private boolean mutable;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inScaled false keeps decoded images at their pixel size instead of scaling them for
		// screen density.
		o.inScaled = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return o;
	}

	/**
	 * Loads a resource from the class path, the same place as /jad.properties.
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(in, null, options());
		} finally {
			// The stream is closed even when decoding throws.
			in.close();
		}
		// decodeStream returns null for data it cannot decode, and this turns that into an
		// IOException.
		if (b == null) {
			throw new IOException("not an image: " + name);
		}
		return new Image(b);
	}

	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		Bitmap b = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength, options());
		if (b == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new Image(b);
	}

	/**
	 * A mutable image, white all over.
	 */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		Image img = new Image(b);
		img.mutable = true;
		return img;
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] argb = rgb;
		// Without processAlpha, each pixel is forced opaque in a new array, so 0x00336699 becomes
		// 0xFF336699 and the caller's array stays unchanged.
		if (!processAlpha) {
			argb = new int[width * height];
			for (int i = 0; i < argb.length; i++) {
				argb[i] = rgb[i] | 0xFF000000;
			}
		}
		return new Image(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
	}

	public Graphics getGraphics() {
		if (!mutable) {
			throw new IllegalStateException("immutable image");
		}
		// Each call gives a fresh Graphics with no clip, black colour and the default font.
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
