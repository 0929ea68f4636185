/*
 * Represents one photo entry and also holds static helpers for the album, photo, comment and
 * rating flows. Two transports are used. sendMessage posts to a separate photo HTTP server and
 * polls for up to 90 seconds, keeping the socket heartbeat, sync and repaint going. The other
 * calls go through MsgHandler.waitForRequest. The PHOTO_DETAIL bit in intValue1 records that an
 * image's bytes are loaded, so later views skip the download. The up, down, love and comment
 * counters are changed locally only after the matching server request succeeds.
 */
package com.hz.core;

import com.hz.GameMIDlet;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.HttpRequest;
import com.hz.net.HttpThread;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import com.belteria.common.CameraListener;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Photo implements CameraListener{


	/**
	 * Bit index passed to Tool.setBit and Tool.isBit; it marks a photo whose image data has been
	 * fetched and decoded.
	 */
	final public static int PHOTO_DETAIL = 1;
	public int id;
	public byte status;//状态
	public String createTime;//创建时间
	//-------------------------------
	 final public static byte STATUS_UNCHECK = 0;	//未审核
	 final public static byte STATUS_PASS = 1;		//状态成功
	 final public static byte STATUS_NOTPASS = 2;	//状态未通过

	final public static byte COMMENT_UP = 1;		//顶
	final public static byte COMMENT_DOWN = 2;		//踩

	//图片类型 //jpg,png,bmp
	 final public static byte IMG_TYPE_NONE = 0;
	 final public static byte IMG_TYPE_JPG = 1;
	 final public static byte IMG_TYPE_PNG = 2;
	 final public static byte IMG_TYPE_BMP = 3;

	 /**
	  * Defaults to PNG. Camera captures switch it to JPG through setImageData.
	  */
	 public byte imgType = IMG_TYPE_PNG;		
	 private byte[] imgData;
	public boolean isUnCheck(){
		return status == STATUS_UNCHECK;
	}
	public Photo(){//默认
		
	}
	public Photo(int _id){//指定id
		id = _id;
	}
	/**
	 * A bit set managed through setTabStatus and isTabStatus.
	 */
	private int intValue1;//状态位
	public void setTabStatus(boolean status,int tab){
		intValue1 = Tool.setBit(status, tab, intValue1);
	}
	public boolean isTabStatus(int tab){
		return Tool.isBit(tab, intValue1);
	}
	/**
	 * When load is false the bytes are only stored; loadImage must be called before viewImage is
	 * usable.
	 */
	public void setImageData(byte type, byte[] data,boolean load){
		imgType = type;
		imgData = data;
		if(load)
			loadImage();
	}
	public void loadImage(){
		viewImage = Utilities.loadColorImage(imgData,null);
	}
	public static boolean isSetPhoto = true;
	public Image viewImage;
	public int getDataLength(){
		return imgData==null?0:imgData.length;
	}
	public static String getListInfo(Photo img) {
		String info ="";
		if(img==null){
			info = "";
		}else if(img.isUnCheck()){
			info = "审核中";
		}else {
			info = img.createTime;
		}
		return info;
	}
	public String getInfo(){
		// The size is shown in K with one truncated decimal. For example, 1536 bytes gives
		// 1536/1024 = 1 and 512*10/1024 = 5, so "1.5K".
		return "创建:"+createTime+"    大小:"+getDataLength()/1024+"."+getDataLength()%1024*10/1024+"K";
	}
	public static Message sendMessage(Message msg,byte[] updata){
		// The query carries the player key, the session id and, when present, the serialised
		// message. The image bytes go in the POST body.
		String query = "http://"+MsgHandler.PHOTO_IP+":"+GameMIDlet.instance.getAppProperty("photoPort")+"/photo?P="+GameWorld.ukey+"&S="+GameWorld.sessionID;
		String data = MsgHandler.getSyncMessageData(msg, false);
		if(data!=null){
			query += "&D="+data;
		}
		HttpRequest request = new HttpRequest(query);
	
		request.setPostData(updata);
		// The waiting flags are set before queuing so the loading screen shows. Every exit path
		// below resets them.
		MsgHandler.isRequestWaiting = true;
		MsgHandler.waitingStartTime = System.currentTimeMillis();
		long time = MsgHandler.waitingStartTime + 90*1000;
		boolean ret = HttpThread.addHttpSend(request);
		// If the HTTP queue refuses the request, a busy prompt is shown and null is returned
		// without waiting.
		if(!ret){
			WorldMessage.addPromptMsg("网络繁忙，请稍候重试!");
			MsgHandler.isRequestWaiting = false;
			MsgHandler.loadingText = "请稍候...";
			return null;
		}
		// Busy-waits in 50 ms steps until bit 4 of the request is set or 90 seconds pass,
		// servicing the heartbeat and sync meanwhile.
		while(System.currentTimeMillis()<time){//等待网络结果处理
			MsgHandler.doSocketHeart();
			MsgHandler.doSoftSync();
			
			if(request.isTabStatus(4)){//成功接收
				break;
			}
			GameCanvas.instance.doRepaint();
			Tool.sleep(50);
		}
		MsgHandler.isRequestWaiting = false;
		MsgHandler.loadingText = "请稍候...";
		
		// A non-200 response code yields null, so callers see the same result whether it was a
		// timeout or a server error.
		if(request.responseCode!=200){
			return null;
		}
		return request.parsePhoto();
	}
	
	
	
//==========以上是基础信息调用=========================
	//上传照片
	public boolean doUploadPhoto(){
		try{
			if(imgData==null){
				return false;
			}
			Message msg = MsgHandler.createPhotoUpLoad(imgType, imgData.length);
			// The image bytes are posted as the body, and the message declares their type and
			// length.
			msg = sendMessage(msg, imgData);
			if(msg==null){
				return false;
			}
			byte errorCode = msg.getByte();
			// A negative first byte means an error string follows, which is shown to the player.
			if(errorCode<0){
				String error = msg.getString();
				UIHandler.errorMessage(error);
				return false;
			}else{
				UIHandler.alertMessage("照片上传成功！");
			}
			return true;
		}catch(Exception e){
			
		}
		return false;
	}
	//删除照片
	public static boolean doDelPhoto(Photo photo){
		if(photo==null){
			return false;
		}
		try{
			Message msg = MsgHandler.createPhotoDel(photo.id);
			// Success here only means the request completed; no reply fields are read.
			return MsgHandler.waitForRequest(msg);
		}catch(Exception e){
			
		}
		return false;
	}
	
	public static UIObject doViewPhotoAlbums(Model model){//查看相簿
		if(model==null){
			return null;
		}
		// The returned UI object carries the model, a Photo used only to hold the four counters,
		// and the photo list in object.
		UIObject uiobj = new UIObject(null);
		uiobj.setModel(model);
		//查看相簿信息
		Message msg = MsgHandler.createPhotoAlbumsMsg(model.getId());
		
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg==null){
			return null;
		}
		
		Photo photo = new Photo();
		//顶、踩、暗恋、评论数（无符号short）
		int countTop = msg.getShort() & 0xffff;
		int countDown = msg.getShort() & 0xffff;
		int countLove = msg.getShort() & 0xffff;
		int countSay = msg.getShort() & 0xffff;

		photo.setCountTop(countTop);
		photo.setCountDown(countDown);
		photo.setCountLove(countLove);
		photo.setCountComment(countSay);

		uiobj.setPhoto(photo);
		// Passing true asks the server to include the first photo's image with the list.
		uiobj.object = getPhotoList(model, true);
		return uiobj;
	}
	public static Vector doViewMyPhotoList(){//查看自己的相簿就是刷新自己的相簿
		return getPhotoList(GameWorld.myPlayer,false);
	}
	private final static Vector getPhotoList(Model model,boolean isCheckNew){//isCheckNew是否同时获取第一张图片
		if(model==null){
			return null;
		}
		try{
			// Sent over the photo HTTP server rather than the normal request channel.
			Message msg = sendMessage(MsgHandler.createPhotoViewList(model.getId(),isCheckNew), null);
			if(msg==null){
				return null;
			}
			Vector imgList = new Vector();
			int size = msg.getByte();
			if(size>0){
				for (int i = 0; i < size; i++) {
					Photo img = new Photo();
					img.id = msg.getInt();
					img.status = msg.getByte();
					img.createTime = msg.getString();//创建时间
					
					imgList.addElement(img);
				}
				//是否带有图片信息，如果有，就会将其设置为第一张
				if(msg.getBoolean()){
					Photo firstphoto = ((Photo)imgList.elementAt(0));
					//读取图片文件
					firstphoto.imgData = msg.getBytes();
					firstphoto.loadImage();
					firstphoto.setTabStatus(true, PHOTO_DETAIL);
				}				
			}
			return imgList;
		}catch(Exception e){
			
		}
		return null;
	}
	public static boolean doViewPhoto(Photo photo){//查看照片
		if(photo==null){
			return false;
		}
		try{
			// Photos already marked loaded return at once with no network call.
			if(photo.isTabStatus(PHOTO_DETAIL)){
				return true;
			}
			Message msg = sendMessage(MsgHandler.createPhotoView(photo.id), null);
			if(msg==null){
				return false;
			}
			byte errorCode = msg.getByte();
			if(errorCode<0){
				String error = msg.getString();
				UIHandler.alertMessage(error);
				return false;
			}
			photo.imgData = msg.getBytes();
			photo.loadImage();
			photo.setTabStatus(true, PHOTO_DETAIL);
			return true;
		}catch(Exception e){
		}
		return false;
	}
	/**
	 * @方法：获得相册列表
	 * @参数：配置条件
	 * @返回：只有一个对象
	 */
	public static Object[] doGetAlbumsList(int filter,String name,int page_size,int page){
		Message msg = MsgHandler.createGetAlbumsListMsg(filter, name, page_size, page);
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg==null){
			return null;
		}
		// The first byte is the total count; a negative value means an error string follows
		// instead of the list.
		int allSize = msg.getByte();
		if(allSize<0){
			UIHandler.errorMessage(msg.getString());
			return null;
		}
		short size = msg.getShort();
		Vector objList = new Vector();
		for (int i = 0; i < size; i++) {
			int id = msg.getInt();
			String n = msg.getString();
			
			Model model = new Model((byte) 3);
			model.setId(id);
			model.setName(n);
			
			objList.addElement(model);
		}
		// Returns the page of models together with the total, as a two-element array.
		return new Object[]{objList,new Integer(allSize)};
	}
	public final static int SEARCH_ALBUMS_DEFAULT = 0;//默认
	public final static int SEARCH_ALBUMS_ID = 1;
	public final static int SEARCH_ALBUMS_NAME = 2;
	public final static int SEARCH_ALBUMS_CURRENT = 3;
	public final static int SEARCH_ALBUMS_NEW = 4;//最新的
	/**
	 * @方法：相册搜索列表
	 * @参数：配置条件
	 */
	public static void doSearchAlbumsList(UIObject uiobj){
		if(uiobj==null){
			return;
		}
		GameForm form = GameForm.createSearchAlbums();
		Message msg = GameForm.waitForGameForm(form);
		if(msg==null){
			return;
		}
		// The form replies with a filter int and a name string. These become the UI object's
		// search key and text before the first page is reloaded.
		uiobj.intValue1 = msg.getInt();
		uiobj.object = msg.getString();
		uiobj.getFirstPageData();
	}
	//点击响应
	public static void doChangePhotoAlbumList(UIHandler ui,int eventID){
		if(ui==null){
			return;
		}
		UIObject uiobj = ui.getUIObject();
		if(uiobj==null){
			return;
		}
		int oldkey = uiobj.intValue1;
		
		// Event ids not listed here leave the filter unchanged.
		switch(eventID){
		case 6702:
			uiobj.intValue1 = SEARCH_ALBUMS_DEFAULT;
			break;
		case 6703:
			uiobj.intValue1 = SEARCH_ALBUMS_CURRENT;
			break;
		case 6704:
			uiobj.intValue1 = SEARCH_ALBUMS_NEW;
			break;
		}
		// Reloads only when the filter actually changed, so choosing the current tab again does
		// not refetch.
		if(uiobj.intValue1!=oldkey){
			uiobj.getFirstPageData();
		}
	}

	public static boolean enterCamera(){
		// A fresh Photo acts as the camera listener; the capture arrives later in onPhotoBack.
		return com.belteria.common.Tool.enterCamera(new Photo());
	}
	@Override
	public boolean onPhotoBack(byte[] data) {
		// Empty or null capture data returns false and opens no preview.
		if(data!=null && data.length>0){
			//拍照成功
			Photo img = new Photo();
			img.setImageData(IMG_TYPE_JPG, data, true);
			GameForm form = GameForm.createPhotoPreviewForm(img);
			form.setObj(img);
			return true;
		}
		return false;
	}
	public static Object[] doPhotoCommentListMsg(Model model,int page_size,int page){
		if(model==null){
			return null;
		}
		Message msg = MsgHandler.createPhotoCommentListMsg(model.getId(), page_size, page);
		msg = sendMessage(msg, null);
		if(msg==null){
			return null;
		}
		// Unlike the album list, the total here is an int; a negative value again means an error
		// string follows.
		int allSize = msg.getInt();
		if(allSize<0){
			UIHandler.errorMessage(msg.getString());
			return null;
		}
		short size = msg.getShort();
		Vector objList = new Vector();
		for (int i = 0; i < size; i++) {
			String name = msg.getString();
			String comment = msg.getString();
			
			Model m = new Model((byte) 3);
			m.setName(name);
			m.setInfo(comment);
			
			objList.addElement(m);
		}
		return new Object[]{objList,new Integer(allSize)};
	}
	
	public static boolean doMenuButton(UIHandler parent,int eventID,Photo photo,Model m){
		//按事件显示不同的界面或操作
		switch(eventID){
		case 2502:
		case 6708:
		case 25118:
			//打开照片列表
			UIHandler.createPhotoListUI(m);
			break;
		case 2503:
			//打开相册列表
			UIHandler.createPhotoAlbumsListUI();
			break;
		case 2505://删除照片
			// After a successful delete, the photo is removed from this layer's UI object and from
			// its parent's, and both layers are told to refresh.
			boolean ret = doDelPhoto(photo);
			if(ret && parent!=null){
				UIObject uiobj = parent.getUIObject();
				if(uiobj!=null){
					uiobj.removePhoto(photo);
				}
				//刷新列表
				parent.notifyLayerAction(50);
				UIHandler parentUI = parent.getParent();
				if(parentUI!=null){
					if(parentUI.getUIObject()!=null){
						parentUI.getUIObject().removePhoto(photo);
					}
					parent.getParent().notifyLayerAction(50);
				}
			}
			return ret;
		case 2506://查看照片
			UIHandler.createPhotoListUI(m,photo);
			break;
		case 6608://照片评论列表
			UIHandler.createPhotoCommentListUI(m,parent);
			break;
		case 6604://顶
			doPhotoUpDownAction(true,m,photo,parent);
			break;
		case 6605://踩
			doPhotoUpDownAction(false,m,photo,parent);
			break;
		case 6606://暗恋
			doPhotoLoveAction(m,photo,parent);
			break;
		case 6607://照片评论
			doPhotoSayAction(m,photo,parent);
			break;
		}
		return true;
	}
	//-------------------------------
	private int countTop;
	private int countDown;
	private int countLove;
	private int countComment;
	public int getCountTop() {
		return countTop;
	}
	public void setCountTop(int countTop) {
		this.countTop = countTop;
	}
	public int getCountDown() {
		return countDown;
	}
	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}
	public int getCountLove() {
		return countLove;
	}
	public void setCountLove(int countLove) {
		this.countLove = countLove;
	}
	public int getCountComment() {
		return countComment;
	}
	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}
	//---------------------------------------------
	public static void doPhotoSayAction(Model m,Photo photo,UIHandler parent){
		if(m==null){
			return;
		}
		GameForm form = GameForm.createInputForm(27, "输入","评论内容", "", 50, 0);
		Message msg = GameForm.waitForGameForm(form);
		if(msg==null){
			return;
		}
		String info = msg.getString();//评论的内容
		// The comment targets the model's id, not the photo's id.
		msg = MsgHandler.createPhotoContentMsg(m.getId(), info);
		boolean ret = MsgHandler.waitForRequest(msg);
		if(ret){
			if(photo!=null){
				// The local counter is bumped only after the server accepts the comment.
				photo.setCountComment(photo.getCountComment()+1);
			}
			if(parent!=null){
				parent.notifyLayerAction(115);
			}
		}
	}
	public static void doPhotoLoveAction(Model m,Photo photo,UIHandler parent){
		if(m==null){
			return;
		}
		// Only a result of 1 asks the server to tell the other player. The request is sent
		// whichever answer is chosen.
		int result = UIHandler.waitForTwiceSureUI("暗恋", "是否告诉对方？", "是", "否", 6);
	
		Message msg = MsgHandler.createPhotoLoveMsg(m.getId(), result==1);
		boolean ret = MsgHandler.waitForRequest(msg);
		if(ret){
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer!=null){
				// On success the player's lovePlayer is set to the target model's name.
				myPlayer.lovePlayer = m.getName();
			}
			if(photo!=null){
				photo.setCountLove(photo.getCountLove()+1);
			}
			if(parent!=null){
				parent.notifyLayerAction(115);
			}
		}
	}
	/**
	 *  顶或踩照片
	 */
	public static void doPhotoUpDownAction(boolean isUp,Model m, Photo photo,UIHandler parent) {
		if(m==null){
			return;
		}
		// The vote uses COMMENT_UP or COMMENT_DOWN against the model's id.
		Message msg = MsgHandler.createPhotoUpDownMsg(m.getId(), isUp?COMMENT_UP:COMMENT_DOWN);
		boolean ret = MsgHandler.waitForRequest(msg);
		if(ret){
			msg = MsgHandler.getReceiveMsg();
			// Counters change only when both the request succeeds and a reply message is
			// available.
			if(msg!=null){
				if(photo!=null){
					if(isUp){
						photo.setCountTop(photo.getCountTop() + 1);
					}else{
						photo.setCountDown(photo.getCountDown() + 1);
					}
				}
				if(parent!=null){
					parent.notifyLayerAction(115);
				}
			}
		}
	}
}
