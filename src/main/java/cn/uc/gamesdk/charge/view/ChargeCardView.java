/*
 * Shows the entry form for one prepaid-card charge way and submits the card charge.
 * loadCardRequest reads the way's index from the activity intent, fetches that way's detail, and
 * parses it into the matching entry of the shared PayActivity.mChargeCardWays list. On success it
 * posts MSG_SELECT_WAY to handler, which runs bindCardWay with that same index. bindCardWay fills
 * the hints, card fields and amount spinner from the parsed detail, then wires the charge button.
 * The button validates the input, builds a ChargeCardRequest and an OrderInfo, and passes the
 * request with the inherited payCallback to ChargeService.submitCardCharge.
 */
package cn.uc.gamesdk.charge.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.service.ChargeCallback2;
import cn.uc.gamesdk.service.ChargeService;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.protocol.ChargeStepInfo;
import cn.uc.gamesdk.protocol.ChargeWay;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.response.BaseResponse;
import cn.uc.gamesdk.protocol.response.ChargeCheckResult;
import cn.uc.gamesdk.protocol.request.ChargeCardRequest;
import cn.uc.gamesdk.protocol.parser.ResponseParser;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeCardView extends BaseChargeView {
    private static final String TAG = "ChargeCardView";

    /**
     * Message code whose arg1 is an index into PayActivity.mChargeCardWays; handler turns it into
     * a bindCardWay call for that index.
     */
    public static final int MSG_SELECT_WAY = -2;

    /**
     * Raw amount strings without the unit, kept in the same order as the spinner items so the
     * selected spinner position indexes straight into this list; rebuilt on every bindCardWay
     * call.
     */
    private ArrayList<String> selectedValues;
    
    /**
     * Created on the thread that builds the view, so the network callback's onSuccess posts here
     * and the view binding runs on this thread instead of in the callback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SELECT_WAY:
                bindCardWay(msg.arg1);
                break;
            }
        }
    };
    
    public ChargeCardView(Context context, ChargeStepInfo cpi, PaymentInfo pInfo) {
        super(context, cpi, pInfo);
        LayoutInflater inflator = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, so each findViewById in bindCardWay and the
        // getters searches that layout.
        inflator.inflate(R.layout.uc_chargeitem, this, true);
    }
    
    public void loadCardRequest() {
        // Falls back to index 0 when the extra is missing, which selects the first card way in the
        // shared list.
        final int detailposition = ((Activity)context).getIntent().getIntExtra("cn.uc.gamesdk.chargechannelmodel", 0);
        int payway = PayActivity.mChargeCardWays.get(detailposition).getPayWayId();
        ChargeService.loadChargeWayDetail(context, new ChargeCallback2() {
            @Override
            public BaseResponse checkStatus(int m_Process, String result) {
                boolean flag = false;
                ChargeCheckResult ccm = new ChargeCheckResult(1);
                ResponseParser srb = new ResponseParser(result);
                if (srb.getState().getCode() == 1) {
                    try {
                        JSONObject jsonObjectData = (JSONObject) srb.getData();
                        PayActivity.mChargeCardWays.get(detailposition).parseDetail(jsonObjectData);
                        flag = true;
                    } catch (Exception e) {
                        // Logs only when the list's string form is non-empty; the stack trace is
                        // printed in every case.
                        if (PayActivity.mChargeCardWays.toString().length() > 0) {
                            Logger.logError(TAG, PayActivity.mChargeCardWays.toString() + " parse failed!", context, ErrorCodes.errorCode, ErrorCodes.errorDesc);
                        }
                        e.printStackTrace();
                    }
                }   
                ccm.setSuccess(flag);
                return ccm;
            }

            // On failure the loading dialog is dismissed and the user is told to go back and
            // retry; no view binding happens.
            @Override
            public void onError(int m_Process, BaseResponse clientCode) {
                ((Activity) context).dismissDialog(9);
                Toast.makeText(context, "加载数据失败,请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse) {
                return null;
            }

            // Posts the index as arg1 rather than binding here, then dismisses the dialog;
            // bindCardWay runs later on the handler's thread.
            @Override
            public void onSuccess(int m_Process, BaseResponse clientCode) {
                Message mes = new Message();
                mes.arg1 = detailposition;
                mes.what = MSG_SELECT_WAY;
                handler.sendMessage(mes);
                ((Activity) context).dismissDialog(9);
            }
            
        }, payway);
    }

    
    public void loadDetailConfig() {
        loadCardRequest();
    }

    public void showCardType(int cardTypePosition) {
        bindCardWay(cardTypePosition);
    }

    /**
     * Reads the detail that loadCardRequest parsed into this way, so it expects that parse to have
     * succeeded. It also captures paywayid and the field views in final locals for the click
     * listener below.
     */
    public void bindCardWay(int cardTypePosition) {
        ChargeWay ccWay = PayActivity.mChargeCardWays.get(cardTypePosition);
        int paywayid = ccWay.getPayWayId();
                
        // The head hint row stays in its layout state unless the "head" text is non-empty.
        if (((String) ccWay.getDetail().getHintInfo().get("head")).length() > 0) {
            LinearLayout l1 = (LinearLayout) findViewById(R.id.txtViewHeadHint);
            l1.setVisibility(View.VISIBLE);
            TextView t1 = (TextView) findViewById(R.id.detailHeadHintTextView);
            t1.setText((CharSequence) ccWay.getDetail().getHintInfo().get("head"));
        }        
            
        //finish head group
        final TextView t2 = (TextView) findViewById(R.id.detailCardNoEditText);
        t2.setHint(ccWay.getDetail().getCardNoInfo().get("label").toString());
        final String cardNoRegex = ccWay.getDetail().getCardNoInfo().get("regx").toString();
        // The "width" lists hold the allowed input lengths, for example [15, 19] accepts a 15- or
        // 19-character card number.
        final ArrayList<Integer> cardNoArrayList = (ArrayList<Integer>) ccWay.getDetail().getCardNoInfo().get("width");        
            
        //finish cardno group
        final TextView t3 = (TextView) findViewById(R.id.detailCardPwdEditText);
        t3.setHint(ccWay.getDetail().getCardPwdInfo().get("label").toString());        
        final String cardPwdRegex = ccWay.getDetail().getCardPwdInfo().get("regx").toString();   
        final ArrayList<Integer> cardPwdArrayList = (ArrayList<Integer>) ccWay.getDetail().getCardPwdInfo().get("width");        
        //finish cardpwd group
            
        Spinner spinner5 = (Spinner) findViewById(R.id.detailSpinner);
        TextView t6 = (TextView) findViewById(R.id.detailSpinnerTextView);
        t6.setText(ccWay.getDetail().getAmountInfo().get("label").toString());
        JSONArray spinnerValuesArray = (JSONArray) ccWay.getDetail().getAmountInfo().get("value");
        String unitString = ccWay.getDetail().getAmountInfo().get("unit").toString();
        // Stays 0 when "default" is not an integer, and 0 means no default amount is preselected.
        int defaultAmount = 0;
        try {
            defaultAmount = Integer.parseInt(ccWay.getDetail().getAmountInfo().get("default").toString());
        } catch (Exception e1) {
            Logger.logError(TAG, ccWay.getDetail().getAmountInfo().get("default").toString() + "value parse failed", context, ErrorCodes.errorCode, ErrorCodes.errorDesc);
            e1.printStackTrace();
        }
        int totals = spinnerValuesArray.length();
        int defaultIdx = 0;
        ArrayList<String> showValueArray = new ArrayList<String>();
        selectedValues = new ArrayList<String>(); //初始化变量
        // Builds the display text (value plus unit) and the raw value for each entry. For example,
        // values [10, 30, 50] with default 30 give defaultIdx 1. An entry that is not an int is
        // logged and shown as 0.
        for (int j = 0; j < totals; j++) {
            int sValue = 0;
            try {
                sValue = spinnerValuesArray.getInt(j);
            } catch (JSONException e) {
                Logger.logError(TAG, spinnerValuesArray.toString() + " parse failed", context, ErrorCodes.errorCode, ErrorCodes.errorDesc);
                e.printStackTrace();
            }
            String showValue = String.valueOf(sValue) + unitString;
            String selectedValue = String.valueOf(sValue);
            showValueArray.add(showValue);
            selectedValues.add(selectedValue);
            // If the default value appears more than once, the last matching index wins.
            if (defaultAmount > 0) {
                if (defaultAmount == sValue) {
                    defaultIdx = j;
                }
            }
        }        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.uc_spinner_item, showValueArray);
        adapter.setDropDownViewResource(R.layout.uc_spinner_dropdown_item);
        spinner5.setAdapter(adapter);
        // Index 0 needs no setSelection call because the spinner starts on its first item.
        if (defaultIdx > 0) {
            spinner5.setSelection(defaultIdx);
        }
        //finish spinner group
            
        if (((String) ccWay.getDetail().getHintInfo().get("foot")).length() > 0) {
            LinearLayout l2 = (LinearLayout) findViewById(R.id.txtViewFootHint);
            l2.setVisibility(View.VISIBLE);
            TextView t4 = (TextView) findViewById(R.id.detailFootHintTextView);
            t4.setText((CharSequence) ccWay.getDetail().getHintInfo().get("foot"));
        }        
        Button chargeBtn = (Button) findViewById(R.id.buttonCharge);
        chargeBtn.setVisibility(View.VISIBLE);
        // Checks run in a fixed order: card number length, password length, card number pattern,
        // then password pattern. Only the first failing check shows a toast, and a request is sent
        // only when all four pass.
        chargeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNo = t2.getText().toString();
                String cardPwd = t3.getText().toString();
                if (!cardNoArrayList.contains(cardNo.length())) {
                    // Lists the allowed lengths, for example [15, 19] produces "15位、19位".
                    Toast.makeText(context, "您输入的卡号应该为" + joinLengths(cardNoArrayList, "、"), Toast.LENGTH_SHORT).show();
                } else if (!cardPwdArrayList.contains(cardPwd.length())) {
                    Toast.makeText(context, "您输入的密码应该为" + joinLengths(cardPwdArrayList, "、"), Toast.LENGTH_SHORT).show();
                } else if (!matchesPattern(cardNo, cardNoRegex)) {
                    Toast.makeText(context, "输入卡号有误", Toast.LENGTH_SHORT).show();
                } else if (!matchesPattern(cardPwd, cardPwdRegex)) {
                    Toast.makeText(context, "输入卡密有误", Toast.LENGTH_SHORT).show();
                } else {
                    ((Activity)context).showDialog(6);
                    ChargeCardRequest ssdr = new ChargeCardRequest();
                    // A null custom info is sent as an empty string.
                    if (paymentInfo.getCustomInfo() == null) {
                        ssdr.setCustomInfo("");
                    } else {
                        ssdr.setCustomInfo(paymentInfo.getCustomInfo());
                    }
                    ssdr.setGrade(paymentInfo.getGrade());
                    ssdr.setRoleId(paymentInfo.getRoleId());
                    ssdr.setRoleName(paymentInfo.getRoleName());                
                    ssdr.setCardNo(cardNo);
                    ssdr.setCardPwd(cardPwd);
                    // The amount comes from the raw string at the spinner position, for example
                    // "30" becomes 30.0f. The same value goes into both the request and the order.
                    float dAmount = Float.parseFloat(selectedValues.get(spinner5.getSelectedItemPosition()));
                    ssdr.setAmount(dAmount);
                    ssdr.setPayWayId(paywayid);
                    ssdr.setSessionId(SessionManager.getInstance().getSession().getSessionId());
                    // A new OrderInfo replaces the inherited field on each submission before the
                    // request is sent.
                    orderInfo = new OrderInfo();
                    orderInfo.setOrderAmount(dAmount);
                    orderInfo.setPayType(paywayid);
                    orderInfo.setPayTypeName(ccWay.getName());
                    ChargeService.submitCardCharge(context, payCallback, ssdr);
                }
            }
        });    
    }    
    
    /**
     * Returns an empty string when the field is not in this view's layout.
     */
    public String getCardNo() {
        TextView tv = (TextView) findViewById(R.id.detailCardNoEditText);
        if (tv != null) {
            return tv.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Alias of getCardNo.
     */
    public String getCardNoInput() {
        return getCardNo();
    }

    /**
     * Alias of getCardPwd.
     */
    public String getCardPwdInput() {
        return getCardPwd();
    }

    public String getCardPwd() {
        TextView tv = (TextView) findViewById(R.id.detailCardPwdEditText);
        if (tv != null) {
            return tv.getText().toString();
        } else {
            return "";
        }
    }
    
    /**
     * Appends 位 after each length and puts the separator only between entries, for example [6, 8]
     * with "、" gives "6位、8位"; an empty list gives "".
     */
    private String joinLengths(ArrayList<Integer> aArray, String sepString) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < aArray.size(); i++) {
            sb.append(String.valueOf(aArray.get(i))+"位");
            if (i < aArray.size() - 1) sb.append(sepString);
        }
        return sb.toString();
    }
}
