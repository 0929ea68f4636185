package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteria.android.lcdui.Toolkit;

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
			Toolkit tk = midlet.getToolkit();
			view = (LinearLayout) tk.inflate(tk.getResourceId("layout.linearlayout"));
			if (label != null && label.length() > 0) {
				TextView t = new TextView(midlet.getActivity());
				tk.setDefualTypeface(t);
				t.setText(label);
				view.addView(t);
			}
			ImageView iv = new ImageView(midlet.getActivity());
			iv.setImageBitmap(image.getBitmap());
			view.addView(iv);
		}
	}

	public void dispose() {
	}
}
