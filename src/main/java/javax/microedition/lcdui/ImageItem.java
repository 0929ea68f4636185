/*
 * Builds its view once, in the first init, as the labelled layout from Item with an ImageView of
 * the image's bitmap added under the label; getView returns null before init.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

/**
 * An image under its label.
 */
public class ImageItem extends Item {
	public static final int LAYOUT_DEFAULT = 0;

	private Image image;

	private LinearLayout view;

	public ImageItem(String label, Image img, int layout, String altText) {
		super(label);
		image = img;
	}

	public View getView() {
		return view;
	}

	public void init(MIDlet midlet, ViewGroup parent) {
		if (view == null) {
			view = labelled(midlet);
			ImageView iv = new ImageView(midlet.getActivity());
			iv.setImageBitmap(image.getBitmap());
			view.addView(iv);
		}
	}

	public void dispose() {
	}
}
