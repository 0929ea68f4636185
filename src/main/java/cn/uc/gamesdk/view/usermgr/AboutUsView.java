/*
 * Inflates a fixed about-us layout into this relative layout and attaches it. The constructor that
 * takes an AttributeSet ignores the attributes and defers to the one-argument constructor.
 */
package cn.uc.gamesdk.view.usermgr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.uc.gamesdk.R;

public class AboutUsView extends RelativeLayout {


    public AboutUsView(Context context) {
        super(context);
        LayoutInflater inflator = LayoutInflater.from(context);
        inflator.inflate(R.layout.uc_usermgr_aboutus, this, true);
    }

    public AboutUsView(Context context, AttributeSet attribute) {
        this(context);
    }


}
