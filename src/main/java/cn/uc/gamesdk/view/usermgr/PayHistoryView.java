/*
 * Lists the account's pay orders for one of three status tabs, plus a footer that reveals more
 * rows. A tab click highlights that tab and calls queryOrders for page 1. Its callback parses the
 * JSON reply in checkStatus, rebuilds allOrders, and posts MSG_AMOUNT and MSG_ORDERS to the
 * handler. The handler shows the month total and slices the first PAGE_SIZE times page entries
 * into shownOrders, which the adapter draws. A footer click only raises currentPage and re-slices
 * orders already held, with no new request. queryType decides whether rows show their time block.
 */
package cn.uc.gamesdk.view.usermgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.protocol.PayOrder;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.parser.ResponseMessage;
import cn.uc.gamesdk.protocol.parser.ResponseParser;
import cn.uc.gamesdk.protocol.result.BaseResponse;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;
import cn.uc.gamesdk.service.ChargeCallback2;
import cn.uc.gamesdk.service.ChargeService;
import cn.uc.gamesdk.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayHistoryView extends LinearLayout {

    /**
     * Rows revealed per footer click; page n shows at most 25 times n orders.
     */
    private static final int PAGE_SIZE = 25;
	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * The slice of allOrders that the adapter draws. It is replaced rather than changed, and it
	 * starts empty, so the list is blank until the first reply.
	 */
	private List<PayOrder> shownOrders;
	/**
	 * Every order parsed for the current tab; null until the first page-1 reply that carries an
	 * orders array creates it.
	 */
	private List<PayOrder> allOrders;
	private OrderAdapter adapter;
	private ListView listView;
	private LinearLayout moreFooter;
    /**
     * Number of pages revealed. queryOrders sets it to the page it queries, and each footer click
     * raises it by one.
     */
    private int currentPage;
    private String queryType;
    /**
     * Message codes for the handler: MSG_AMOUNT carries the month total in obj, and MSG_ORDERS
     * carries the page to reveal in arg1.
     */
    private static final int MSG_AMOUNT  = -1;
    private static final int MSG_ORDERS  = -2;
    private String logTag = "PayHistoryView";

    /**
     * Built with the no-argument Handler, so it is bound to the looper of the thread that
     * constructs the view; the view updates below run there, whatever thread posted the message.
     */
    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AMOUNT:
				TextView tvAmount = (TextView) findViewById(R.id.amountvalue); 
				tvAmount.setText(msg.obj+"元");
				break;

			case MSG_ORDERS:
                // Example with 60 orders: page 1 gives end 25, page 2 gives 50, and page 3 gives
                // 75, which is capped to 60 below.
                int end =  PAGE_SIZE * msg.arg1;
                if(end < 0)
                    end = 0;
                if(end > allOrders.size())
                    end = allOrders.size();

                // With no orders, end stays 0 and shownOrders keeps the empty list made when page
                // 1 was parsed.
                if(end >= 1)
				    shownOrders = allOrders.subList(0, end);
				adapter.notifyDataSetChanged();
                // Scrolls to the first row of the newly revealed page: page 1 selects row 0 and
                // page 2 selects row 25; a page below 1 clamps to 0.
                int selection = (msg.arg1-1) * PAGE_SIZE;
                Logger.logDebug(logTag,"selection:"+selection+",end:"+end);
                Logger.logDebug(logTag,"alllistsize:"+allOrders.size()+", currentlistsize:"+shownOrders.size());
                if(selection < 0)
                    selection = 0;

                listView.setSelection(selection);
                // The footer hides once every order is shown, including the empty case where end
                // and size are both 0. With 60 orders it stays visible until page 3.
                if(end == allOrders.size())
                    moreFooter.setVisibility(GONE);
                else
                    moreFooter.setVisibility(VISIBLE);
				break;
			}
		}
    };
    private Button successTab;
	private Button failTab;
	private Button processTab;

	public PayHistoryView(Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.uc_usermgr_payhistory, this, true);
		initViews();

        shownOrders = new ArrayList<PayOrder>();
        adapter = new OrderAdapter( context);
        listView = (ListView) findViewById(R.id.listviewrecord);
        moreFooter = (LinearLayout) inflator.inflate(R.layout.uc_usermgr_payhistory_more, null);
        moreFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message mes = new Message();
                mes.what = MSG_ORDERS;
                // The counter is raised before the message is sent, so the handler reveals the
                // next page from the orders already loaded.
                currentPage ++;
                mes.arg1 = currentPage ;
                handler.sendMessage(mes);
            }
        });
        // addFooterView is called before setAdapter, an order that older Android versions require.
        listView.addFooterView(moreFooter);

        listView.setAdapter(adapter);
	}

	/**
	 * 反射调用
	 */
	public PayHistoryView(Context context, AttributeSet attr) {

		this(context);
	}

	/**
	 * 界面初始化
	 */
	private void initViews() {

		successTab = (Button) findViewById(R.id.buttonQuerySuccess);
		failTab = (Button) findViewById(R.id.buttonQueryFail);
		processTab = (Button) findViewById(R.id.buttonQueryProcess);

		resetTabButtons();

		successTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabButtons();
				successTab.setBackgroundResource(R.drawable.uc_usrmgr_button_green);
				// S, F and N are the type codes sent for this tab, the fail tab and the process
				// tab; N also hides the time block in each row.
				queryOrders("S",1);
			}
		});

		failTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabButtons();
				failTab.setBackgroundResource(R.drawable.uc_usrmgr_button_green);
				queryOrders("F",1);
			}
		});

		processTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabButtons();
				processTab
						.setBackgroundResource(R.drawable.uc_usrmgr_button_green);
				queryOrders("N",1);
			}
		});

		showAccountInfo();

	}

	private void showAccountInfo() {
		TextView tv1 = (TextView) findViewById(R.id.accountname);

		if (SessionManager.getInstance().getNickName() != null
				&& SessionManager.getInstance().getNickName().length() != 0) {
			tv1.setText(SessionManager.getInstance().getNickName() + "("
					+ SessionManager.getInstance().getAccountId() + ")");
		} else {
			tv1.setText(SessionManager.getInstance().getAccountId() + "");
		}

		TextView tv2 = (TextView) findViewById(R.id.gamename);
		tv2.setText(SessionManager.getInstance().getGameName());

	}

	private void resetTabButtons() {
		successTab.setBackgroundResource(R.drawable.uc_usrmgr_button_grey);
		failTab.setBackgroundResource(R.drawable.uc_usrmgr_button_grey);
		processTab.setBackgroundResource(R.drawable.uc_usrmgr_button_grey);
	}

	public void loadHistory() {
		queryDefault();
	}

	/**
	 * Simulates a click on the success tab, so the default load takes the same path: highlight the
	 * tab, then run a page-1 query.
	 */
	public void queryDefault() {
		successTab.performClick();
	}

	private void queryOrders(final String type,final int page) {
		showLoading();

        // Stored before the request, so the footer and the adapter use this tab's type and page; a
        // page-1 query resets the counter to 1.
        currentPage = page;
        queryType = type;

		ChargeService.queryPayHistory(context, new ChargeCallback2() {

			@Override
			public void onSuccess(int m_Process, BaseResponse clientCode) {

			}

            @Override
            public Object onPreHandle(int code, HttpResponse hr)
            {

                return null;

            }

			@Override
			public void onError(int m_Process, BaseResponse clientCode) {

				Toast.makeText(getContext(), clientCode.getMessage(),
						Toast.LENGTH_SHORT).show();
                // On error the footer is hidden, so no more pages can be revealed from the
                // previous tab's orders.
                moreFooter.setVisibility(GONE);
			}

			@Override
			public BaseResponse checkStatus(int m_Process, String s) {

				// Parses the raw reply and wraps its code and message in a ChargeCheckResult,
				// which is returned with success set only when the code is -1.
				ResponseParser ssrb = new ResponseParser(s);

				ResponseMessage ssrsMess = ssrb.getResponseMessage();

				ChargeCheckResult ccm = new ChargeCheckResult(ssrsMess.getCode(),
						ssrsMess.getMessage(), context);

				boolean flag = false;
				if (ccm.getCode() == -1) {
					JSONObject jsonObject = (JSONObject) ssrb.getData();

					flag = true;
					try {
						// Each key is optional. Without monthTotal the amount label keeps its
						// text; without orders, the lists and the footer are left as they were.
						if (jsonObject.has("monthTotal")) {
							double total = jsonObject.getDouble("monthTotal");
							Message mes = new Message();
							mes.what = MSG_AMOUNT;
							mes.obj = total;
							handler.sendMessage(mes);
						}
						if (jsonObject.has("orders")) {

							JSONArray jaOrders = jsonObject.getJSONArray("orders");
                            // Page 1 starts fresh lists, so switching tabs drops the previous
                            // tab's orders; any other page appends to allOrders.
                            if(page == 1) {
                                shownOrders = new ArrayList<PayOrder>();
                                allOrders = new ArrayList<PayOrder>();
                            }

                            for(int i = 0;i<jaOrders.length();i++){
                                PayOrder phm = new PayOrder(jaOrders.getJSONObject(i));
                                allOrders.add(phm);
                            }

                            Message mes = new Message();
                            mes.what = MSG_ORDERS;
                            mes.arg1 =  page;
                            handler.sendMessage(mes);

                            // An empty first page also shows a no-records toast.
                            if(page == 1){
                                if(allOrders.size() == 0){
                                    Toast.makeText(context, "没有查到对应的记录",
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
						}

					} catch (Exception e) {
						e.printStackTrace();
                        // A parse failure is printed and logged with the reply text as a parse
                        // error; the result still counts as success, because flag was already set.
                        if(jsonObject.toString().length() > 0)
						    Logger.logError(logTag, jsonObject.toString(), PayHistoryView.this.context, ErrorCodes.ERROR_CATEGORY, ErrorCodes.PARSE_FAILED);
					}
				}
				ccm.setSuccess(flag);
				hideLoading();
                return ccm;
			}
		}, type,page,100);

	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(getContext(), "加载中....");
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

    /**
     * Adapter over shownOrders. Because the handler replaces that field, notifyDataSetChanged
     * makes the adapter read the new slice.
     */
    private class OrderAdapter extends BaseAdapter {

        private Context context;

        @Override
        public int getCount() {
            return shownOrders.size();
        }

        @Override
        public Object getItem(int position) {

            // Items are not exposed; getView reads shownOrders directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is given. Its child views are
            // cached in the tag, so reuse skips the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.uc_usermgr_payhistory_item, null);

                ViewCache viewCache = new ViewCache();

                viewCache.orderId = (TextView) convertView
                        .findViewById(R.id.orderid);
                viewCache.payAmount = (TextView) convertView
                        .findViewById(R.id.payamount);

                viewCache.orderStatus = (TextView) convertView
                        .findViewById(R.id.orderstatus);

                viewCache.orderDate = (TextView) convertView
                        .findViewById(R.id.orderdate);

                viewCache.payway = (TextView) convertView
                        .findViewById(R.id.payway);

                viewCache.timeLayout = (LinearLayout) convertView
                        .findViewById(R.id.chargetimelinearlayout);


                convertView.setTag(viewCache);
            }
            ViewCache cache = (ViewCache) convertView.getTag();

            cache.orderId.setText(shownOrders.get(position).getOrderId());
            cache.payAmount.setText(shownOrders.get(position).getAmount()
                    + "元");
            cache.orderStatus.setText(shownOrders.get(position).getStatus());
            cache.orderDate.setText(shownOrders.get(position).getDate());

            cache.payway.setText(shownOrders.get(position).getPayWay());

            // Processing orders (type N) hide the time block and every other type shows it; the
            // else branch resets recycled rows.
            if(queryType.equals("N")){
                cache.timeLayout.setVisibility(GONE);
            }else{
                cache.timeLayout.setVisibility(VISIBLE);
            }
            return convertView;
        }

        public OrderAdapter(Context context) {
            this.context = context;
        }

    }


    /**
     * Holder for one row's child views, kept as that row's tag.
     */
    private static class ViewCache {
        public TextView orderId;
        public TextView payAmount;
        public TextView orderDate;
        public TextView orderStatus;
        public TextView payway;
        public LinearLayout timeLayout;

    }

}
