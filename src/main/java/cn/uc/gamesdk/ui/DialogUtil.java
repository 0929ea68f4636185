/*
 * Static helpers that build Android UI feedback: plain and custom toasts, an AlertDialog that
 * holds the progress layout, and a single-choice list of point amounts sized to a balance. No
 * state is shared between calls.
 */
package cn.uc.gamesdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.log.Logger;

public class DialogUtil {
	
	private static final String TAG = "DialogUtil";
	
	/**
	 * Integer constants equal to their suffix; nothing in this class reads them.
	 */
	public final static int CODE_0 = 0;
	public final static int CODE_1 = 1;
	public final static int CODE_2 = 2;
	public final static int CODE_3 = 3;
	public final static int CODE_4 = 4;
	public final static int CODE_5 = 5;
	public final static int CODE_6 = 6;
	public final static int CODE_7 = 7;
	public final static int CODE_8 = 8;
	public final static int CODE_9 = 9;
	public final static int CODE_10 = 10;
	public final static int CODE_11 = 11;
	public final static int CODE_12 = 12;
	public final static int CODE_13 = 13;
	public final static int CODE_14 = 14;
	public final static int CODE_15 = 15;
	public final static int CODE_16 = 16;
	public final static int CODE_17 = 17;	
	
	/**
	 * Shows a toast and then vanishes.
	 * 
	 * @param text
	 * @param paramContext
	 */
	public static void showToast(String text, Context paramContext) {
		// Any failure while showing the toast is caught and passed to Logger.logWarn, which
		// records it only when the log level allows warnings.
		try {
			Toast.makeText(paramContext, text, Toast.LENGTH_LONG).show(); 
		} catch (Exception ex) {
			Logger.logWarn(TAG, ex.toString());
		}
	}
	
	public static void showMessage(String text, Context paramContext) {
		// Uses the custom welcome toast, not the plain one.
		showWelcomeToast(text, paramContext);
	}
	
	public static void showWelcomeToast(String text, Context paramContext) {
		LayoutInflater inflator = LayoutInflater.from(paramContext);
        View layout = inflator.inflate(R.layout.uc_toast_welcome, null);
        TextView text1 = (TextView)layout.findViewById(R.id.text);
        text1.setText(text);
        Toast toast = new Toast(paramContext);
        // Places the toast at the top centre, 30 pixels down.
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 30);
        toast.setDuration(2000);
        toast.setView(layout);
        toast.show();
	}
	
	/**
	 * Returns a dialog that has been created but not shown; the caller decides when to show it.
	 */
	public static AlertDialog createProgressDialog(String text, Context paramContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(paramContext);				
		LayoutInflater inflater = (LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View layoutView = inflater.inflate(R.layout.uc_progresslayout, null);		
		
		TextView textView = (TextView)layoutView.findViewById(R.id.hinttext);	
		ImageView view = (ImageView)layoutView.findViewById(R.id.loadingimage);	
		textView.setText(text);
		builder.setView(layoutView);

		return builder.create();
	}
	
	/**
	 * Choose points from 100 to 1000 dependent on the UPoint balance it has.
	 * 
	 * @param uPointBalance
	 * @param context
	 * @param event
	 * @param title
	 * @return
	 */
	public static AlertDialog createPointsChoiceDialog(int uPointBalance, Context context, DialogInterface.OnClickListener event, String title) {
        
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);		
		builder.setTitle(title);
		// Counts the amounts the balance can cover. For example, a balance of 450 fails the 1000
		// and 500 checks and passes 300, so three items are offered: 100, 200 and 300. A balance
		// below 100 gives an empty list.
		int totalChoice = 0;
		if (uPointBalance >= 1000) {
			totalChoice = 5;
		} else if (uPointBalance >= 500) {
			totalChoice = 4;
		} else if (uPointBalance >= 300) {
			totalChoice = 3;
		} else if (uPointBalance >= 200) {
			totalChoice = 2;
		} else if (uPointBalance >= 100) {
			totalChoice = 1;
		}
		
		CharSequence[] allItems = {"100", "200", "300", "500", "1000"};
		CharSequence[] items = new CharSequence[totalChoice];
		for (int i = 0; i < totalChoice; i++) {
			items[i] = allItems[i];
		}
		
		// Passing -1 leaves no item checked. The index the listener receives also indexes
		// allItems, because items is a prefix of it.
		builder.setSingleChoiceItems(items, -1, event);
			
		dialog = builder.create();
		
		return dialog;		
	}
}
