package com.belteria.android.lcdui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * What the J2ME layer needs from the Activity that hosts the MIDlet.
 */
public interface Toolkit {
	/** Handler of the UI thread. */
	Handler getHandler();

	MIDlet getMIDlet();

	/** Id of a resource of the application, named like "layout.midpform". */
	int getResourceId(String name);

	/** Size of the full-screen content area, 0 before its first layout. */
	int getScreenHeight();

	int getScreenWidth();

	View inflate(int resource);

	/** Runs the task on the UI thread and waits for it; on the UI thread it runs at once. */
	void invokeAndWait(Runnable runnable);

	/** Shows the view of the Displayable as the content of the Activity; UI thread only. */
	void setCurrentDisplay(Displayable current);

	void setDefualTypeface(TextView textView);
}
