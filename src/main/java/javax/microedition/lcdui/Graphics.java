package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP drawing on an android.graphics.Canvas. The clip is replaced by setClip, narrowed by clipRect;
 * lines and outlines cover their end pixels; images are drawn unfiltered with the alpha set by
 * setAlpha. A Graphics keeps its clip, colour and font between uses.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/** Clockwise turn and mirroring of each Sprite transform. */
	private static final int[] TURNED = { 0, 180, 0, 180, 270, 90, 270, 90 };

	private static final boolean[] MIRRORED = { false, true, true, false, true, false, false, true };

	private Canvas canvas;

	/** Save count under the clip of setClip. */
	private int base;

	private int color;

	private Font font;

	private Paint fill = new Paint(0);

	private Paint line = new Paint(0);

	private Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint image = new Paint(0);

	private Rect src = new Rect();

	private Rect dst = new Rect();

	private RectF oval = new RectF();

	private Matrix matrix = new Matrix();

	Graphics(Canvas canvas) {
		this.canvas = canvas;
		line.setStyle(Paint.Style.STROKE);
		line.setStrokeWidth(0);
		base = canvas.save();
		setColor(0);
		setFont(Font.getDefaultFont());
	}

	/**
	 * Back to the state a paint starts with: no clip, black, the default font, opaque images.
	 */
	void reset() {
		canvas.restoreToCount(base);
		base = canvas.save();
		setColor(0);
		setFont(Font.getDefaultFont());
		setAlpha(255);
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		fill.setColor(0xFF000000 | color);
		line.setColor(0xFF000000 | color);
		text.setColor(0xFF000000 | color);
	}

	public int getColor() {
		return color;
	}

	/**
	 * Alpha of the images drawn from now on (see com.belteria.common.Draw).
	 */
	public void setAlpha(int alpha) {
		image.setAlpha(alpha);
	}

	public void setFont(Font f) {
		if (f == null) {
			f = Font.getDefaultFont();
		}
		font = f;
		Paint p = f.getTypefacePaint();
		text.setTypeface(p.getTypeface());
		text.setTextSize(p.getTextSize());
		text.setUnderlineText(p.isUnderlineText());
	}

	public Font getFont() {
		return font;
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(base);
		base = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void clipRect(int x, int y, int width, int height) {
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			canvas.drawRect(x, y, x + width, y + height, fill);
		}
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width >= 0 && height >= 0) {
			canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, line);
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, line);
		canvas.drawPoint(x1 + 0.5f, y1 + 0.5f, line);
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, line);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		oval.set(x, y, x + width, y + height);
		canvas.drawArc(oval, -startAngle, -arcAngle, true, fill);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.getBitmap();
		x = anchorX(x, b.getWidth(), anchor);
		y = anchorY(y, b.getHeight(), anchor);
		canvas.drawBitmap(b, x, y, image);
	}

	/**
	 * Draws a region of the image turned by a Sprite transform (TRANS_NONE 0, MIRROR_ROT180 1,
	 * MIRROR 2, ROT180 3, MIRROR_ROT270 4, ROT90 5, ROT270 6, MIRROR_ROT90 7): mirrored about
	 * its vertical axis first, then turned clockwise. The anchor places the turned box.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		boolean turned = (transform & 4) != 0;
		int w = turned ? height : width;
		int h = turned ? width : height;
		int x = anchorX(xDest, w, anchor);
		int y = anchorY(yDest, h, anchor);
		src.set(xSrc, ySrc, xSrc + width, ySrc + height);
		if (transform == 0) {
			dst.set(x, y, x + w, y + h);
			canvas.drawBitmap(img.getBitmap(), src, dst, image);
			return;
		}
		matrix.reset();
		if (MIRRORED[transform]) {
			matrix.postScale(-1, 1);
			matrix.postTranslate(width, 0);
		}
		int rotate = TURNED[transform];
		matrix.postRotate(rotate);
		if (rotate == 90) {
			matrix.postTranslate(height, 0);
		} else if (rotate == 180) {
			matrix.postTranslate(width, height);
		} else if (rotate == 270) {
			matrix.postTranslate(0, width);
		}
		matrix.postTranslate(x, y);
		dst.set(0, 0, width, height);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(img.getBitmap(), src, dst, image);
		canvas.restore();
	}

	public void drawString(String str, int x, int y, int anchor) {
		float left = x;
		if ((anchor & RIGHT) != 0) {
			left -= text.measureText(str);
		} else if ((anchor & HCENTER) != 0) {
			left -= text.measureText(str) / 2;
		}
		Paint.FontMetricsInt fm = text.getFontMetricsInt();
		if ((anchor & BOTTOM) != 0) {
			y -= fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			y -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & BASELINE) == 0) {
			y -= fm.ascent;
		}
		canvas.drawText(str, left, y, text);
	}

	/**
	 * Draws the image at the origin scaled to width x height, or by the smaller of the two
	 * ratios when keepRatio is set.
	 */
	public void drawZoomImage(Image img, int width, int height, boolean keepRatio) {
		Bitmap b = img.getBitmap();
		float sx = (float) width / b.getWidth();
		float sy = (float) height / b.getHeight();
		if (keepRatio) {
			sx = sy = Math.min(sx, sy);
		}
		dst.set(0, 0, Math.round(b.getWidth() * sx), Math.round(b.getHeight() * sy));
		canvas.drawBitmap(b, null, dst, image);
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & RIGHT) != 0) {
			return x - width;
		} else if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		} else if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		return y;
	}
}
