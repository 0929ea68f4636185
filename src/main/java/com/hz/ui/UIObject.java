/*
 * UIObject holds the data behind one screen that belongs to a UIHandler: the domain objects the
 * screen shows, generic scratch values, two bit-flag words and a paging engine. Loading runs
 * through getPageData, which either fetches one page from a list function chosen by the handler's
 * type or slices the local pageObjList when PAGE_SET_CLIENT_DATA is set. It then recomputes
 * maxPage, clamps curPage and calls updatePageDataToUI, which redraws the screen for that type and
 * writes "page/max" into the paging label. curPage, maxPage, totalNum, pageDisplayNum and status
 * form the live paging state. Several pages kept under int keys in pageHash are copied in and out
 * of that state by PageObj, so initMultiplePage must run for a key before getMultipleData uses it.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.MapArmy;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Achieve;
import com.hz.core.Arena;
import com.hz.core.AttackCity;
import com.hz.core.Bless;
import com.hz.core.City;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Escort;
import com.hz.core.Goods;
import com.hz.core.HeroRank;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.PayInfo;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.WarArmy;
import com.hz.gui.GLabel;
import com.hz.main.ChatMsg;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;

import java.util.Hashtable;
import java.util.Vector;

public class UIObject {
	/** ui事件处理者 */
	UIHandler uiHandler;

	private Player player;
	private Goods goods;
	private HeroRank heroRank;
	private MapArmy mapArmy;
	private Skill skill;
	public Vector tempObjList;
	public Object[] tempObjArray;
	private NPC npc;
	private Mission mission;
	private Item item;
	private Model model;
	private Country country;
	private ListPlayer listPlayer;
	private Photo photo;
	private Mercenary mercenary;
	private Mail mail;
	private ShopItem shopItem;
	private Escort escort;
	private Achieve achieve;
	private PlayerCard card;
	private City city;
	private PayInfo payInfo;
	private ChatMsg chatMsg;
	/**
	 * Used only by initPageParam for handler type 90, where every page after the first holds this
	 * many more entries than pageDisplayNum.
	 */
	public static final byte ADD_PAGE_HERORANK = 2;
	private MyPet pet;
	private AttackCity attackCity;

	/**
	 * Builds a new instance on every call, with no caching; through the constructor it becomes the
	 * handler's object.
	 */
	public static UIObject getUIObj(UIHandler uiHandler) {
		UIObject uiObj = new UIObject(uiHandler);
		return uiObj;
	}

	/**
	 * Acts only when object currently holds a Vector. It matches by id rather than by identity, so
	 * a different Photo instance with the same id removes the stored one. Only the first match
	 * goes, and elements that are not Photos are skipped.
	 */
	public void removePhoto(Photo photo) {
		if (photo == null || object == null || !(object instanceof Vector))
			return;
		Vector photoList = (Vector) object;
		for (int i = 0; i < photoList.size(); i++) {
			Object getObj = photoList.elementAt(i);
			if (getObj == null || !(getObj instanceof Photo))
				continue;
			Photo getPhoto = (Photo) getObj;
			if (getPhoto.id == photo.id) {
				photoList.removeElement(getPhoto);
				break;
			}
		}
	}

	
	/**
	 * The same slot is read in different shapes: removePhoto reads it as a Vector,
	 * getHashtableValue as a Hashtable, and getPageData casts it to String for handler type 67.
	 */
	public Object object; /*
							 * 通用对象 如 Hashtable 或者 Vector
							 * 对象
							 */
	public long longValue1;
	/**
	 * getPageData passes this as a list selector for mail, arena, album, achievement and war-army
	 * lists, and for type 34 compares it with the UIHandler MAPARMY constants.
	 */
	public int intValue1;
	public int intValue2, intValue3;
	public int intValue4;
	/** 临时标志状态 */
	int flagStatus = 0;

	/** 主状态 */
	int status;

	/** 是否加载ui数据 */
	public final static int PAGE_SET_LOAD = 0x1;
	/** 是否处理客户端数据 */
	public static final int PAGE_SET_CLIENT_DATA = 0x2;
	/** 是否下次自动更新 */
	public static final int PAGE_SET_REQUEST_UPDATE = 0x4;
	/** 是否加载多个页数据 */
	public final static int PAGE_SET_MULTIPLE = 0x8;
	/** 是否第一次加载数据 */
	public final static int IS_GUIDE = 0x10;

	/**
	 * 设置状态位
	 * 
	 * @param isMsg
	 *            (true 设置 false取消)
	 * @param value
	 *            状态位
	 * */
	public void setStatusBit(boolean isMsg, int value) {
		status = Tool.setBit(isMsg, value, status);
	}

	/** 判断某个状态位是否已设置 */
	public boolean isStatusBit(int value) {
		return Tool.isBit(value, status);
	}

	/** 设置状态位是否加载成功 */
	public void setPageLoad(boolean isSuccessed) {
		setStatusBit(isSuccessed, PAGE_SET_LOAD);
	}

	/** 是否处理客户端数据 */
	public void setPageClientData(boolean isNeedHandle) {
		setStatusBit(isNeedHandle, PAGE_SET_CLIENT_DATA);
	}

	/** 设置是否下次自动更新标志 */
	public void setPageRequestUpdate(boolean isNeedUpdate) {
		setStatusBit(isNeedUpdate, PAGE_SET_REQUEST_UPDATE);
	}

	/**
	 * UIObject构造器
	 * 
	 * @param _uiHandler
	 *            事件处理器
	 */
	public UIObject(UIHandler _uiHandler) {
		// A null handler is accepted, but then getPageData returns false and updatePageDataToUI
		// does nothing.
		uiHandler = _uiHandler;
		if (uiHandler != null) {
			uiHandler.setObj(this);
		}
	}

	/***************************************************
	 * 多页面缓存 (如果多个page之间需要切换,每次切换都有刷新数据,只需要将之前的page数据缓存就可以了)
	 */
	Hashtable pageHash; // 页面保存的数据,注意key值
	/**
	 * The snapshot that getMultipleData copied in last; getPageData writes the fresh paging state
	 * back into it only while the PAGE_SET_MULTIPLE bit is set in status.
	 */
	PageObj pageObj; // 当前装载页面...

	/**
	 * 初始化缓存参数
	 * 
	 * @param key
	 *            主键
	 * @param pageDisplayNum
	 *            每页显示几个
	 * @param status
	 *            status
	 * @param pageObjList
	 *            数据
	 */
	public void initMultiplePage(int key, int pageDisplayNum, int status,
			Vector pageObjList) {
		// A new snapshot starts at page 0 with totalNum and maxPage 0 and no current page list.
		// Calling this again with an existing key replaces the saved page position.
		PageObj pageObj = new PageObj(pageDisplayNum, status, pageObjList);
		// 创建容器!
		if (pageHash == null)
			pageHash = new Hashtable();
		pageHash.put(new Integer(key), pageObj);

	}

	/** 从缓存中获得数据 */
	public boolean getMultipleData(int key) {
		return getMultipleData(key, false);
	}

	/** 从缓存中获得数据, rightNow 为 true 时立刻重新获取数据 */
	public boolean getMultipleData(int key, boolean rightNow) {
		// 原先已经保存过了!
		pageObj = pageHash == null ? null : (PageObj) pageHash.get(new Integer(key));
		// For an unknown key, pageObj is left null, so later loads save nothing back until a valid
		// key is selected.
		if (pageObj == null) {
			UIHandler.alertMessage("页缓存错误,key=" + key + "还没有初始化!");
			return false;
		} else {
			// Overwrites all live paging fields, including status, with the snapshot. Without
			// rightNow the fetch happens only if the snapshot's PAGE_SET_LOAD bit is clear;
			// otherwise the cached page is just redrawn.
			pageObj.getData();
			if (!rightNow) {
				doLoadPageData();
			} else {
				getPageData();
			}
			return true;
		}
	}

	/** 设置缓存页不需要加载数据 */
	public void setMultpleNoLoad(int key) {
		// Clears PAGE_SET_LOAD in the stored snapshot, so the next getMultipleData(key) without
		// rightNow fetches the data again instead of only redrawing.
		if (pageHash != null) {
			PageObj pObj = (PageObj) pageHash.get(new Integer(key));
			if (pObj != null)
				pObj.setNoLoad();
		}
	}

	/** 数据缓存对象 */
	private class PageObj {
		private int status;
		/** 总共多少条数据 */
		private int totalNum;
		/** 所有Object数据列表 */
		private Vector pageObjList;
		/** 每页显示的object */
		private Vector curPageObjList;
		/** 当前页码 */
		private int curPage;
		/** 最大页数 */
		private int maxPage;
		/** 每页的显示量 */
		private int pageDisplayNum;

		/**
		 * 构造器
		 * 
		 * @param pageDisplayNum
		 *            每页多少个
		 */
		public PageObj(int pageDisplayNum, int status, Vector pageObjList) {
			// Forcing PAGE_SET_MULTIPLE makes the outer status carry the bit after getData, which
			// is what makes getPageData call setData.
			this.status = Tool.setBit(true, PAGE_SET_MULTIPLE, status);

			this.pageDisplayNum = pageDisplayNum;
			this.pageObjList = pageObjList;
		}

		/** 往缓存里面插值 */
		public void setData() {
			// Called from getPageData after initPageParam, so the snapshot stores the clamped
			// curPage and the freshly computed maxPage.
			totalNum = UIObject.this.totalNum;
			pageObjList = UIObject.this.pageObjList;
			curPage = UIObject.this.curPage;
			curPageObjList = UIObject.this.curPageObjList;
			maxPage = UIObject.this.maxPage;
			pageDisplayNum = UIObject.this.pageDisplayNum;
			status = UIObject.this.status;
		}

		/** 从缓存里面取回需要的值 */
		public void getData() {
			UIObject.this.totalNum = totalNum;
			UIObject.this.pageObjList = pageObjList;
			UIObject.this.curPage = curPage;
			UIObject.this.curPageObjList = curPageObjList;
			UIObject.this.maxPage = maxPage;
			UIObject.this.pageDisplayNum = pageDisplayNum;
			UIObject.this.status = status;
		}

		/** 设置为不需要加载数据也能显示 */
		public void setNoLoad() {
			status = Tool.setBit(false, PAGE_SET_LOAD, status);
		}
	}

	/**
	 * 通过key标识 获取hashtable值
	 * 
	 * @return String
	 */
	public String getHashtableValue(int key) {
		// Returns "无" both when object is not a Hashtable and when the key is missing or maps to a
		// non-Integer, so String values are never returned; a key mapped to Integer 12 gives "12".
		String str = null;
		if (!(object instanceof Hashtable)) {
			str = "无";
		} else {
			Object obj = ((Hashtable) object).get(new Integer(key));
			if (obj != null && obj instanceof Integer) {
				str = obj.toString();
			} else {
				str = "无";
			}
		}
		return str;
	}

	/** 所有数据列表 */
	private Vector pageObjList;
	/** 总共多少条数据 */
	private int totalNum;
	/** 当前页码 列表*/
	private Vector curPageObjList;
	/** 当前页码 */
	private int curPage;
	/** 最大页数 */
	private int maxPage;
	/** 每页的显示量 */
	private int pageDisplayNum;

	/** 初始化分页参数: 最大页数 * */
	private void initPageParam() {
		// With no page size set, maxPage and curPage stay untouched; this also keeps the divisions
		// below from dividing by zero.
		if (pageDisplayNum <= 0) {
			return;
		}
		maxPage = 0;
		int tempNum = pageDisplayNum;
		int restNum = totalNum;
		// 英雄榜首页之后每页多显示 ADD_PAGE_HERORANK 条
		if (uiHandler.getType() == 90) {
			if (restNum > tempNum) {
				restNum = restNum - tempNum;
				maxPage++;
				tempNum = tempNum + ADD_PAGE_HERORANK;
			}
		}
		// Example for type 90 with pageDisplayNum 10 and totalNum 35: the first page takes 10, the
		// remaining 25 are split by 12, giving 2 full pages plus 1 for the remainder, so maxPage
		// is 4.
		maxPage += restNum / tempNum;
		if (restNum % tempNum > 0) {
			maxPage++;
		}
		// An empty list still counts as one page, so the label reads "1/1".
		if (maxPage < 1) {
			maxPage = 1;
		}
		// Pulls curPage back when the total shrinks, for example after entries are removed.
		if (curPage > maxPage - 1) {
			curPage = maxPage - 1;
		}
	}

	/** 重置当前页码 */
	private void resetCurPage() {
		this.curPage = 0;
	}

	/** 删除某条page数据 */
	public void removePageObj(Object obj) {
		// Only the full list changes here; curPageObjList and totalNum stay stale until the next
		// client-data load.
		if (obj == null || pageObjList == null || pageObjList.isEmpty())
			return;

		pageObjList.removeElement(obj);
	}

	/** 设置当前页面数据列表 */
	private boolean setCurPageObjList() {
		if (pageObjList == null) {
			return false;
		}
		this.totalNum = this.pageObjList.size();
		this.curPageObjList = new Vector();
		// Example: pageDisplayNum 5 and curPage 2 take indexes 10 to 14; indexes that
		// Tool.isArrayIndexOutOfBounds flags as outside the list are skipped, so the last page may
		// be short.
		int startNum = this.curPage * this.pageDisplayNum;
		int endNum = startNum + this.pageDisplayNum;
		for (int i = startNum; i < endNum; i++) {
			if (!Tool.isArrayIndexOutOfBounds(i, this.pageObjList)) {
				this.curPageObjList.addElement(this.pageObjList.elementAt(i));
			}
		}
		// If removals leave this page empty while the list still has items, it steps back one page
		// and slices again. The recursion stops at page 0 or at the first page with items.
		if (curPageObjList.isEmpty() && this.totalNum > 0 && curPage > 0) {
			curPage--;
			if (setCurPageObjList()) {
				return true;
			} else
				return false;
		}
		return true;
	}

	/** 当前页面的数据是否为空 */
	public boolean isCurPageObjListEmpty() {
		return this.curPageObjList == null || this.curPageObjList.isEmpty();
	}

	/** 上一页 */
	private boolean prevPage() {
		// On the first page it alerts and returns false without fetching; otherwise it returns
		// whether the new page has items.
		if (curPage <= 0) {
			UIHandler.alertMessage("已到首页！");
			return false;
		}
		curPage--;
		return getPageData();
	}

	/** 是否还有上一页*/
	public boolean isPrevPage() {
		return curPage > 0;
	}

	/** 下一页 */
	private boolean nextPage() {
		// Relies on the maxPage computed by the last initPageParam, so it must follow at least one
		// load.
		if (curPage >= maxPage - 1) {
			UIHandler.alertMessage("已到尾页！");
			return false;
		}
		curPage++;
		return getPageData();
	}
	
	/** 是否还有下一页 */
	public boolean isNextPage() {
		return curPage < maxPage - 1;
	}

	/** 未加载时获取页面数据, 已加载则只刷新UI */
	public void doLoadPageData() {
		if (!isStatusBit(PAGE_SET_LOAD)) {
			// The bit is set before fetching, so a failed fetch still counts as loaded and later
			// calls only redraw.
			setStatusBit(true, PAGE_SET_LOAD);
			getPageData();
		} else {
			updatePageDataToUI();
		}
	}

	/** 需要更新时重新获取页面数据, 否则只刷新UI */
	public void doRequestPageUpdate() {
		// The request-update bit is not cleared here, so it forces a fetch on every call until a
		// caller clears it.
		if (isStatusBit(PAGE_SET_REQUEST_UPDATE)) {
			getPageData();
		} else {
			updatePageDataToUI();
		}
	}

	/** 重置当前页码到第一页 */
	public void getFirstPageData() {
		resetCurPage();
		getPageData();
	}
	
	/* 处理上下页操作消息 */
	public boolean doUpAndDownPageAction(int actionType) {
		// Action 2 maps to previous (95) and 3 to next (96); any other action becomes -1, which is
		// reported as not a paging event.
		int eventType = -1;
		if (actionType == 2)
			eventType = 95;
		else if (actionType == 3)
			eventType = 96;
		return doUpAndDownPageEvent(eventType);
	}
	
	/* 处理上下页消息 */
	public boolean doUpAndDownPageEvent(int eventType) {
		// True means the event was a paging event, even when the page did not change because an
		// end was reached.
		boolean isPageEvent = false;
		if (eventType == 95) {
			prevPage();
			isPageEvent = true;
		} else if (eventType == 96) {
			nextPage();
			isPageEvent = true;
		}
		return isPageEvent;
	}
	
	/** 获取页面数据列表 */
	public boolean getPageData() {
		if (uiHandler == null) {
			return false;
		}
		boolean result = false;
		if (!isStatusBit(UIObject.PAGE_SET_CLIENT_DATA)) {
			Object[] list = null;
			int uiType = uiHandler.getType();
			// Server lists are numbered from 1, while curPage counts from 0.
			int page = curPage + 1;
			if (uiType == 45) {
				list = Mail.doMailListMsg(this.intValue1, this.pageDisplayNum,
						page);
			} else if (uiType == 60) {
				list = Mercenary.doMercenaryListMsg(this.pageDisplayNum, page);
			} else if (uiType == 52) {
				list = Arena.doArenaRankListMsg(uiHandler, this.intValue1,
						this.pageDisplayNum, page);
			} else if (uiType == 74) {
				list = ListPlayer.doRelationListMsg(uiHandler,
						this.pageDisplayNum, page);
			} else if (uiType == 68) {
				list = Photo.doPhotoCommentListMsg(this.model,
						this.pageDisplayNum, page);
			} else if (uiType == 67) {
				list = Photo.doGetAlbumsList(this.intValue1, (String) this.object,
						this.pageDisplayNum, page);
			} else if (uiType == 37) {
				list = GameWorld.doGetNearList(uiHandler, this.pageDisplayNum,
						page);
			} else if (uiType == 42) {
				list = GameWorld.doGetStallList(uiHandler, this.pageDisplayNum,
						page);
			} else if (uiType == 58) {// 成就/荣誉
				list = Achieve.doAchieveListMsg(this.intValue1,
						this.pageDisplayNum, page);
			} else if (uiType == 77) {
				list = Bless.doBlessHistoryList(
						this.pageDisplayNum, page);
			} else if (uiType == 82) {
				// Type 82 reads goods.tabEvent, so setGoods must be called before loading it, or
				// the dereference throws; tab values other than the four listed leave the list
				// null.
				if (goods.tabEvent == 8203) {// 物品求购
																			// 查看其他
					list = Goods.doGoodsBuyListFindMsg(goods,
							this.pageDisplayNum, page);
				} else if (goods.tabEvent == 8205) {// 补给列表
					list = Goods.doGoodsSupplyListMsg(goods,
							this.pageDisplayNum, page);
				} else if (goods.tabEvent == 8206) {// 采购员
					list = Goods.doGoodsPurchaseListMsg(goods,
							this.pageDisplayNum, page);
				} else if (goods.tabEvent == 8202) {// 商城界面
					list = Goods.doGoodsShopListMsg(goods, this.pageDisplayNum,
							page);
				}
			}
			else if (uiType == 90) {// 英雄总榜
				list = HeroRank.doHeroRankList(heroRank, pageDisplayNum, page);
			} else if (uiType == 101) {
				list = Country.doCountryList(country, pageDisplayNum, page);
			} else if (uiType == 104) {
				list = Country.doCountryMemberList(country, pageDisplayNum,page);
			} else if (uiType == 131) {
				list = CountryWar.doWarArmyList(countryWar, intValue1, pageDisplayNum, page);
			} else if (uiType == 34) {
				// An intValue1 that is neither constant leaves the list null, so the load fails.
				if (this.intValue1 == UIHandler.MAPARMY_SHOP_BUY) {
					list = MapArmy.doWarMapArmyBuyList(pageDisplayNum, page);
				} else if (this.intValue1 == UIHandler.MAPARMY_MY_LIST) {
					list = MapArmy.doWarMapArmyMyList(pageDisplayNum, page);
				}
			}

			// A null list, including one from a handler type with no branch here, returns at once
			// and skips page recount, snapshot save and redraw.
			if (list == null) {
				return false;
			} else {
				this.curPageObjList = new Vector();
				this.totalNum = 0;
				// Any array that is not exactly [Vector, Integer total] leaves an empty page and
				// total 0; pages are still recounted, but result stays false so the screen is not
				// redrawn.
				if (list != null && list.length == 2) {
					this.curPageObjList = (Vector) list[0];
					this.totalNum = (Integer) list[1];
					result = true;
				}
			}
		} else {
			// Local mode: slices pageObjList instead of asking a list function.
			result = setCurPageObjList();
		}
		// Runs after both branches, so maxPage and the curPage clamp always reflect the totalNum
		// just set.
		initPageParam();
		if (isStatusBit(PAGE_SET_MULTIPLE) && this.pageObj != null) {
			this.pageObj.setData();
		}
		if (result) {
			updatePageDataToUI();
		}
		// The return value reports whether the current page has items, not whether the load
		// succeeded.
		return !isCurPageObjListEmpty();
	}

	private void updatePageDataToUI() {
		if (uiHandler != null) {
			int uiType = uiHandler.getType();
			// Types 35 and 88 are redrawn here although getPageData has no fetch branch for them.
			// Any exception from a redraw is caught and ignored, which also skips the label and
			// message-frame steps after it.
			try {
				switch (uiType) {
				case 45:
					UIHandler.updateDataToMailListUI(uiHandler,
							this.curPageObjList);
					break;
				case 60:
					UIHandler.updateDataToMercenaryListUI(uiHandler, false);
					break;
				case 52:
					UIHandler.updateAreanSortUI(uiHandler, false);
					break;
				case 74:
					UIHandler.updateDataToRelationListUI(uiHandler,
							this.curPageObjList);
					break;
				case 67:
					UIHandler.updateDataToPhotoAlbumsListUI(uiHandler,
							this.curPageObjList);
					break;
				case 68:
					UIHandler.updateDataToPhotoCommentListUI(uiHandler,
							this.curPageObjList, false);
					break;
				case 37:
					UIHandler.updateNearPlayerUI(uiHandler, false);
					break;
				case 42:
					UIHandler.updateStallListUI(uiHandler, false);
					break;
				case 82:
					UIHandler.updateDataToGoodsUI(uiHandler, false);
					break;
				case 58:
					UIHandler.updateDataToAchieveListUI(uiHandler,
							this.curPageObjList, false);
					break;
				case 90:
					UIHandler.updateHeroRankUI(uiHandler, false);
					break;
				case 77:
					UIHandler.updateBlessHistoryList(uiHandler,
							this.curPageObjList, false);
					break;
				case 34:
					UIHandler.updateShopMapArmyUI(uiHandler, false);
					break;
				case 35:
					UIHandler.updateDataToShopItemUI(uiHandler, false);
					break;
				case 88:
					UIHandler.updateDataToGoodShopInside(uiHandler);
					break;
				case 101:
					UIHandler.updateCountryStatusUI(uiHandler, false);
					break;
				case 104:
					UIHandler.updateCountryInfoUI(uiHandler, false);
					break;
				case 131:
					UIHandler.updateCountryWarArmyListUI(uiHandler, false);
					break;
				default:
					break;
				}
				// 分页信息标签
				GLabel gl = (GLabel) uiHandler
						.getGWidgetByEventType(97);
				// The label with event type 97 is optional; screens without it skip the page text.
				if (gl != null) {
					gl.setTextImg(getPageText(),
							150);
				}
				MessageFrame.clearUIMsgFrame(uiHandler);
			} catch (Exception e) {
			}
		}
	}

	/** 获得分页显示的文本 */
	private String getPageText() {
		// Example: curPage 0 and maxPage 4 give "1/4".
		return (curPage + 1) + "/" + this.maxPage;
	}

	/**
	 * 获取列表项的序号
	 * 
	 * @param i
	 * @return
	 */
	public int getIndex(int i) {
		// Gives a 1-based position across all pages: curPage 2, pageDisplayNum 10 and i 3 give 24.
		return this.curPage * pageDisplayNum + i + 1;
	}

	/**
	 * 设置标志状态位
	 * 
	 * @param isMsg
	 * @param value
	 */
	public void setFlagStatusBit(boolean isMsg, int value) {
		// Separate from status, so these flags do not touch the paging bits.
		flagStatus = Tool.setBit(isMsg, value, flagStatus);
	}

	/**
	 * 判断标志状态位是否设置
	 * 
	 * @param value
	 * @return boolean
	 */
	public boolean isFlagStatusBit(int value) {
		return Tool.isBit(value, flagStatus);
	}

	public Vector getCurObjList() {
		return this.curPageObjList;
	}

	public void setPageObjList(Vector pageObjList) {
		this.pageObjList = pageObjList;
		// A null list becomes an empty Vector, so a later client-data load yields an empty page
		// and total 0 instead of failing.
		if (this.pageObjList == null) {
			this.pageObjList = new Vector();
		}
	}

	public Vector getPageObjList() {
		return this.pageObjList;
	}

	public void setPageDisplayNum(int pageDisplayNum) {
		this.pageDisplayNum = pageDisplayNum;
	}

	/** 获得每页显示的数量 */
	public int getPageDisplayerNum() {
		return pageDisplayNum;
	}

	/** 获得所有数据的数量 */
	public int getTotalNum() {
		return this.totalNum;
	}

	/** 设置所有数据的数量 */
	public void setTotalNum(int totalNum) {
		// getPageData overwrites this value on every load that gets that far.
		this.totalNum = totalNum;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Skill getSkill() {
		return skill;
	}

	public void setSkill(Skill skill) {
		this.skill = skill;
	}

	public NPC getNpc() {
		return npc;
	}

	public void setNpc(NPC npc) {
		this.npc = npc;
	}

	public Mission getMission() {
		return mission;
	}

	public void setMission(Mission mission) {
		this.mission = mission;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public ListPlayer getListPlayer() {
		return listPlayer;
	}

	public void setListPlayer(ListPlayer listPlayer) {
		this.listPlayer = listPlayer;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public Mercenary getMercenary() {
		return mercenary;
	}

	public void setMercenary(Mercenary mercenary) {
		this.mercenary = mercenary;
	}

	public Mail getMail() {
		return mail;
	}

	public void setMail(Mail mail) {
		this.mail = mail;
	}

	public ShopItem getShopItem() {
		return shopItem;
	}

	public void setShopItem(ShopItem shopItem) {
		this.shopItem = shopItem;
	}

	public Escort getEscort() {
		return escort;
	}

	public void setEscort(Escort escort) {
		this.escort = escort;
	}

	public Achieve getAchieve() {
		return achieve;
	}

	/**
	 * Unlike the other setters it returns this, so calls can be chained.
	 */
	public UIObject setAchieve(Achieve achieve) {
		this.achieve = achieve;
		return this;
	}

	public PlayerCard getPlayerCard() {
		return card;
	}

	public void setPlayerCard(PlayerCard card) {
		this.card = card;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public ChatMsg getChatMsg() {
		return chatMsg;
	}

	public void setChatMsg(ChatMsg chatMsg) {
		this.chatMsg = chatMsg;
	}

	public MyPet getMyPet() {
		return pet;
	}

	public void setMyPet(MyPet pet) {
		this.pet = pet;
	}
	/**
	 * Each constant is a single distinct bit, so several can be combined in one int.
	 */
	public static final int FLAG_PLAYER_UI_IS_LOAD_SKILL        = 0x01;
	public static final int FLAG_PLAYER_UI_IS_LOAD_ATTR         = 0x02;
	public static final int FLAG_PLAYER_UI_IS_LOAD_SOCIETY      = 0x04;
	public static final int FLAG_PLAYER_UI_IS_LOAD_PHOTO        = 0x08; // 是否加载照片
	
	public static final int FLAG_PET_UI_IS_LOAD_ATTR         = 0x10;
	
	/**
	 * getPageData passes this to the war-army list function for handler type 131.
	 */
	private CountryWar countryWar;

	public CountryWar getCountryWar() {
		return countryWar;
	}

	public void setCountryWar(CountryWar cw) {
		countryWar = cw;
	}

	private WarArmy warArmy;

	public WarArmy getWarArmy() {
		return warArmy;
	}

	public void setWarArmy(WarArmy warArmy) {
		this.warArmy = warArmy;
	}

	private GameForm gameForm;

	public GameForm getGameForm() {
		return gameForm;
	}

	public void setGameForm(GameForm gameForm) {
		// Only stored here; nothing in this class reads it.
		this.gameForm = gameForm;
	}

	public AttackCity getAttackCity() {
		return attackCity;
	}

	public void setAttackCity(AttackCity attackCity) {
		this.attackCity = attackCity;
	}

	public void setGoods(Goods goods) {
		// Required before loading handler type 82, whose branch reads goods.tabEvent.
		this.goods = goods;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setHeroRank(HeroRank heroRank) {
		// Passed to the hero-rank list function when the handler type is 90.
		this.heroRank = heroRank;
	}

	public HeroRank getHeroRank() {
		return heroRank;
	}

	public void setMapArmy(MapArmy mapArmy) {
		this.mapArmy = mapArmy;
	}

	public MapArmy getMapArmy() {
		return mapArmy;
	}
}
