/*
 * Lists the available charge channels and routes a tapped channel to the next PayActivity step.
 * loadChannels fetches the channel groups and rebuilds the shared PayActivity.mChargeCardWays list
 * from the card group. It stores the ways with ids 1021, 1022 and 201 in PayActivity static
 * fields, together with this class's static enabled flags. When step is 0, onSuccess posts
 * MSG_REFRESH so showChannelList runs on the handler's thread. That method merges the stored ways
 * into the shared list and binds ChannelAdapter, whose rows start a new PayActivity with the next
 * step and finish the current one. Because the shared list and flags are static, a load must
 * finish before showChannelList can show the extra ways.
 */
package cn.uc.gamesdk.charge.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.service.ChargeCallback2;
import cn.uc.gamesdk.service.ChargeService;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.NetworkStatus;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.protocol.ChargeWay;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.response.BaseResponse;
import cn.uc.gamesdk.protocol.response.ChargeCheckResult;
import cn.uc.gamesdk.protocol.parser.ResponseParser;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeChannelView extends RelativeLayout {
    private static final String TAG = "ChargeChannelView";
    /**
     * Cast to Activity for dialogs, finish and intents, so it must be an Activity.
     */
    private Context context;
    /**
     * Null when the view is built through the one-argument or AttributeSet constructor, yet the
     * click handlers for ids 1021, 1022 and 201 read its step.
     */
    private ChargeStepInfo chargeStep;
    /**
     * These flags are static and outlive any one view. A successful load resets all three to
     * false.
     */
    private static boolean cmwapEnabled = false;
    private static boolean upointEnabled = false;
    private static boolean alipayEnabled = false;
    private PaymentInfo paymentInfo;
    private ChannelAdapter adapter;
    
    /**
     * Message code that handler turns into a showChannelList call.
     */
    public static final int MSG_REFRESH = -6;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REFRESH:
                showChannelList();
                break;
            }
        }
    };

    /**
     * Overrides View.getHandler so callers receive this view's own handler and can post
     * MSG_REFRESH to it.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Inflates the layout before init, because fillHeader looks up views from it.
     */
    public ChargeChannelView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflator = LayoutInflater.from(this.context);
        inflator.inflate(R.layout.uc_charegechannellist, this, true);
        init();
    }
    
    /**
     * Sets chargeStep and paymentInfo after the header is filled, since the header uses only
     * session and game data.
     */
    public ChargeChannelView(Context context, ChargeStepInfo cpi, PaymentInfo pInfo) {
        this(context);
        chargeStep = cpi;
        paymentInfo = pInfo;
    }
    
    /**
     * The attribute set is ignored, so chargeStep and paymentInfo stay null.
     */
    public ChargeChannelView(Context context, AttributeSet attribute) {
        this(context);
    }
    
    public void initContent() {
        showChannelList();
    }

    public void loadChargeWays(int step) {
        loadChannels(step);
    }

    /**
     * Merges the stored extra ways into the shared list in a fixed order. For example, with list
     * [A, B] and both U point and alipay enabled, the result is [U, alipay, A, B]; with only
     * alipay it is [alipay, A, B]. The cmwap way is appended at the end. The contains checks keep
     * repeated calls from adding duplicates.
     */
    public void showChannelList() {
        ((Activity)context).showDialog(3);
        Logger.logDebug(TAG, "手机话费显示:" + cmwapEnabled);
        boolean uPointAddedFlag = false;
        // The cmwap way is kept only when the network check passes and the last load enabled it;
        // otherwise it is removed if one was stored.
        if (NetworkStatus.isCmwapAuth(context) && cmwapEnabled) {
            if (!PayActivity.mChargeCardWays.contains(PayActivity.cmwapChargeWay)) {
                PayActivity.mChargeCardWays.add(PayActivity.cmwapChargeWay);
            }
        } else if (PayActivity.cmwapChargeWay !=null ) {
            PayActivity.mChargeCardWays.remove(PayActivity.cmwapChargeWay);
        }
        if (upointEnabled && !PayActivity.mChargeCardWays.contains(PayActivity.upointChargeWay)) {
            PayActivity.mChargeCardWays.add(0, PayActivity.upointChargeWay);
            uPointAddedFlag = true;
        }
        Logger.logDebug(TAG, "显示支付宝:" + alipayEnabled);
        if(alipayEnabled && !PayActivity.mChargeCardWays.contains(PayActivity.alipayChargeWay)) {
            // After the U point way is inserted at index 0, alipay goes to index 1 so it follows U
            // point.
            if(uPointAddedFlag && PayActivity.mChargeCardWays.size() > 0) {
                PayActivity.mChargeCardWays.add(1, PayActivity.alipayChargeWay);
            } else {
                PayActivity.mChargeCardWays.add(0, PayActivity.alipayChargeWay);
            }            
        }
        // The adapter holds the shared list itself, so later changes to
        // PayActivity.mChargeCardWays show up in this list view.
        adapter = new ChannelAdapter(context, PayActivity.mChargeCardWays);
        ListView lv = (ListView)findViewById(R.id.channelList);
        lv.setAdapter(adapter);
        ((Activity)context).dismissDialog(3);
    }

    public void loadChannels(final int step) {
        ChargeService.loadChargeChannels(context, new ChargeCallback2() {
            @Override
            public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse) {
                return null;
            }
            
            // Only a response with state code 1 replaces the shared list and resets the three
            // flags. Success is reported only when a 充值卡 group with a "way" array was parsed. If
            // parsing throws part way, the ways and flags set so far are kept.
            @Override
            public BaseResponse checkStatus(int m_Process, String result) {
                ChargeCheckResult ccm = new ChargeCheckResult(1);
                boolean flag = false;
                ResponseParser srb = new ResponseParser(result);
                if (srb.getState().getCode() == 1) {
                    PayActivity.mChargeCardWays = new ArrayList<ChargeWay>();
                    cmwapEnabled = false;
                    upointEnabled = false;
                    alipayEnabled = false;
                    JSONArray ja;
                    try {
                        ja = (JSONArray) srb.getData();
                        for (int j = 0; j < ja.length(); j++) {
                            JSONObject jb = ja.getJSONObject(j);
                            // An entry without tpname gets "", which matches none of the groups.
                            String tpname = "";
                            if (jb.has("tpname")) {
                                tpname = jb.getString("tpname");
                            }
                            if (tpname.equalsIgnoreCase("手机话费") && jb.has("way")) {
                                JSONArray jaData = jb.getJSONArray("way");
                                for (int i = 0; i < jaData.length(); i++) {
                                    JSONObject jbObject = jaData.getJSONObject(i);
                                    ChargeWay ccwTmp = new ChargeWay(jbObject, context);
                                    // Only the way with id 1021 in this group is kept; a later way
                                    // with the same id overwrites an earlier one.
                                    if (ccwTmp.getPayWayId() == 1021) {
                                        PayActivity.cmwapChargeWay = ccwTmp;
                                        cmwapEnabled = true;
                                    }
                                }
                            }
                            if (tpname.equalsIgnoreCase("U点") && jb.has("way")) {
                                JSONArray jaData = jb.getJSONArray("way");
                                for (int i = 0; i < jaData.length(); i++) {
                                    JSONObject jbObject = jaData.getJSONObject(i);
                                    ChargeWay ccwTmp = new ChargeWay(jbObject, context);
                                    if (ccwTmp.getPayWayId() == 1022) {
                                        PayActivity.upointChargeWay = ccwTmp;
                                        upointEnabled = true;
                                    }
                                }
                            }                            
                            if (tpname.equalsIgnoreCase("充值卡") && jb.has("way")) {    
                                JSONArray jaData = jb.getJSONArray("way");
                                for (int i = 0; i < jaData.length(); i++) {
                                    JSONObject jbObject = jaData.getJSONObject(i);
                                    ChargeWay ccwTmp = new ChargeWay(jbObject, context);
                                    // Every way in the card group is appended in response order;
                                    // these positions are what rows pass on and what
                                    // ChargeCardView later reads back.
                                    PayActivity.mChargeCardWays.add(ccwTmp);
                                }   
                                flag = true;
                            }
                            if (tpname.equalsIgnoreCase("wap") && jb.has("way")) {    
                                JSONArray jaData = jb.getJSONArray("way");
                                for (int i = 0; i < jaData.length(); i++) {
                                    JSONObject jbObject = jaData.getJSONObject(i);
                                    ChargeWay ccwTmp = new ChargeWay(jbObject, context);
                                    if (ccwTmp.getPayWayId() == 201) {
                                        PayActivity.alipayChargeWay = ccwTmp;
                                        alipayEnabled = true;
                                    }
                                }   
                            }                                
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (PayActivity.mChargeCardWays.toString().length() > 0) {
                            Logger.logError(TAG, PayActivity.mChargeCardWays.toString() + " parse failed!", context, ErrorCodes.errorCode, ErrorCodes.errorDesc);
                        }                        
                    }                    
                }
                ccm.setSuccess(flag);
                return ccm;
            }

            @Override
            public void onError(int m_Process, BaseResponse clientCode) {
                ((Activity) context).dismissDialog(10);
                Toast.makeText(context, "加载数据失败,请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int m_Process, BaseResponse clientCode) {
                // Only step 0 refreshes the list; for other steps the call just reloads the shared
                // data.
                if (step == 0) {
                    Message mes = new Message();
                    mes.what = MSG_REFRESH;
                    handler.sendMessage(mes);
                }
                ((Activity) context).dismissDialog(10);
            }            
        });
    }    
    
    private void init() {
        fillHeader();
    }

    /**
     * Shows the uid alone when the user name is null or empty, otherwise name and uid, for example
     * "abc(42)".
     */
    private void fillHeader() {
        TextView tv1 = (TextView) findViewById(R.id.textViewUid);
        TextView tv2 = (TextView) findViewById(R.id.textViewGame);
        if (SessionManager.getInstance().getUserName() == null || SessionManager.getInstance().getUserName().length() == 0 ) {
            tv1.setText(String.valueOf(SessionManager.getInstance().getUid()));
        } else {
            tv1.setText(SessionManager.getInstance().getUserName() + "(" + String.valueOf(SessionManager.getInstance().getUid()) + ")");
        }
        tv2.setText(PayActivity.getGameName());
    }

    /**
     * Caches the row's button text view so recycled rows skip the lookup.
     */
    private static class ViewHolder {
        public TextView text;
    }
    
    /**
     * Rows are driven by position only: getItem returns null and getItemId returns 0.
     */
    private class ChannelAdapter extends BaseAdapter {
        private ArrayList<ChargeWay> ways;
        private Context context;

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return ways != null ? ways.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public ChannelAdapter(Context context, ArrayList<ChargeWay> ccList) {
            this.context = context;
            ways = ccList;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.uc_listview_chargechannel, null);
                ViewHolder viewCache = new ViewHolder();
                viewCache.text = (TextView) convertView.findViewById(R.id.channelChargeListBtn);
                convertView.setTag(viewCache);
            }
            ViewHolder cache = (ViewHolder) convertView.getTag();
            cache.text.setText(ways.get(position).getName());
            // Looks up the same view as cache.text again as a Button and tags it with the row
            // position, which the generic listener reads back.
            Button relativeLayoutView = (Button) convertView.findViewById(R.id.channelChargeListBtn);
            if (relativeLayoutView != null) {
                relativeLayoutView.setTag(R.id.chargeChannelClickArea, position);
                int payid = ways.get(position).getPayWayId();
                // Ids 1021, 1022 and 201 go to steps 3, 4 and 5 with the current step as the
                // previous step. Every other way goes to step 1 with the row position as an extra,
                // which ChargeCardView.loadCardRequest uses to pick the way.
                if (payid == 1021) {
                    relativeLayoutView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeStepInfo cpiNextStep = new ChargeStepInfo();
                            cpiNextStep.setPreviousStep(chargeStep.getStep());
                            cpiNextStep.setStep(3);
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("cn.uc.gamesdk.chargestep", cpiNextStep);
                            intent.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);                                                    
                            // The current activity is finished right after the next one starts, so
                            // each step replaces the previous screen.
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });
                } else if (payid == 1022) {
                    relativeLayoutView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeStepInfo cpiNextStep = new ChargeStepInfo();
                            cpiNextStep.setPreviousStep(chargeStep.getStep());
                            cpiNextStep.setStep(4);
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("cn.uc.gamesdk.chargestep", cpiNextStep);
                            intent.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);                                                    
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });                    
                } else if (payid == 201) {
                    relativeLayoutView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeStepInfo cpiNextStep = new ChargeStepInfo();
                            cpiNextStep.setPreviousStep(chargeStep.getStep());
                            cpiNextStep.setStep(5);
                            Intent intent = new Intent(context, PayActivity.class);
                            intent.putExtra("cn.uc.gamesdk.chargestep", cpiNextStep);
                            intent.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);                                                    
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });                    
                } else {
                    relativeLayoutView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View paramView) {
                            // Reads the position from the tag that getView set on this button.
                            int position = Integer.parseInt(paramView.getTag(R.id.chargeChannelClickArea).toString());
                            Intent intent = new Intent(context, PayActivity.class);
                            ChargeStepInfo tmpCpiChargeProcedureInfo = new ChargeStepInfo();
                            tmpCpiChargeProcedureInfo.setStep(1);
                            tmpCpiChargeProcedureInfo.setPreviousStep(0);
                            intent.putExtra("cn.uc.gamesdk.chargestep", tmpCpiChargeProcedureInfo);
                            intent.putExtra("cn.uc.gamesdk.paymentinfo", paymentInfo);
                            intent.putExtra("cn.uc.gamesdk.chargechannelmodel", position);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });
                }
            }            
            return convertView;
        }
    }    
}
