/*
 * Shows the account menu: a label with the nickname and account id, an auto-login check box, and
 * four entries that each open UserMgrActivity with a step number. The check box state is read from
 * and written to the account store under the session's login id. Each entry starts a new activity
 * rather than swapping views in place.
 */
package cn.uc.gamesdk.view.usermgr;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.activity.UserMgrActivity;
import cn.uc.gamesdk.handler.AccountStore;
import cn.uc.gamesdk.protocol.SessionManager;

public class UserMgrOptionsView extends RelativeLayout {

    private Context context;

    private AccountStore accountStore;

    public UserMgrOptionsView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflator = LayoutInflater.from(context);
        inflator.inflate(R.layout.uc_usermgr_options, this, true);

        // Menu clicks and the label are set up before the auto-login box, which creates the
        // account store it reads.
        setupMenuClicks();
        showAccountName();

        setupAutoLogin();
    }

    private void setupAutoLogin() {
        accountStore = new AccountStore(context,0);
        final CheckBox cb = (CheckBox) findViewById(R.id.checkBoxAutoLogin);
        // Auto-login is keyed by the login id, not the account id that the label uses.
        cb.setChecked(accountStore.isAutoLogin(SessionManager.getInstance().getLoginId() + ""));

        cb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the box state after the click has toggled it, so the stored flag matches
                // what the user sees.
                accountStore.setAutoLogin(
                        SessionManager.getInstance().getLoginId()
                                + "", cb.isChecked());
            }
        });
    }

    /**
     * Used when inflated from XML; the attributes are ignored.
     */
    public UserMgrOptionsView(Context context, AttributeSet attribute) {
        this(context);

    }

    private void showAccountName() {
        TextView tv1 = (TextView) findViewById(R.id.accountname);

        // Shown as nickname(accountId) when a non-empty nickname exists; otherwise the account id
        // appears alone.
        if (SessionManager.getInstance().getNickName() != null
                && SessionManager.getInstance().getNickName().length() != 0) {
            tv1.setText(SessionManager.getInstance().getNickName() + "("
                    + SessionManager.getInstance().getAccountId() + ")");
        } else {
            tv1.setText(SessionManager.getInstance().getAccountId() + "");
        }

    }

    /**
     * Each entry passes a value in the extra cn.uc.gamesdk.UserMgrStep: 1 for the password entry,
     * 2 for pay history, 3 for feedback and 4 for about us.
     */
    private void setupMenuClicks() {
        RelativeLayout tvUpdatePwd = (RelativeLayout) findViewById(R.id.upPwd);
        tvUpdatePwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(), UserMgrActivity.class);
                i.putExtra("cn.uc.gamesdk.UserMgrStep", 1);
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity, so the start works whatever getContext() returns.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);

            }

        });

        RelativeLayout tvPayHistory = (RelativeLayout) findViewById(R.id.payHistory);
        tvPayHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(), UserMgrActivity.class);
                i.putExtra("cn.uc.gamesdk.UserMgrStep", 2);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);

            }

        });

        RelativeLayout rlFeedBack = (RelativeLayout) findViewById(R.id.feedback);
        rlFeedBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(), UserMgrActivity.class);
                i.putExtra("cn.uc.gamesdk.UserMgrStep", 3);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);

            }

        });

        RelativeLayout rlAboutUs = (RelativeLayout) findViewById(R.id.aboutus);
        rlAboutUs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(), UserMgrActivity.class);
                i.putExtra("cn.uc.gamesdk.UserMgrStep", 4);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);

            }

        });
    }

}
