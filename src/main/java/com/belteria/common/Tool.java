/*
 * Static Android helpers for the game. They launch the camera or gallery through
 * PipActivity.DEFAULT_ACTIVITY using request codes defined here, shrink a picked image to fit
 * 320x240 (240x320 when portrait) and encode it as JPEG, scale and recycle Image bitmaps, check
 * mobile or Wi-Fi connectivity, and read the device model and CPU frequency. Compression runs in
 * three steps: getOptRatio sets a starting sample size, getSizeOpt raises it until the bounds fit,
 * and compressImage decodes with the result. The camera output path lives in static fields that
 * enterCamera sets.
 */
package com.belteria.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.solmetro.mmo2.PipActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class Tool {

	public static final int SELECT_PICTURE_FROM_FILE = 605;

	public static final int SELECT_PICTURE_FROM_CAMERA = 600;

	public static final int QQ_LOGIN_RESULT = 700;

	public static final int QQ_PAY_QB = 701;

	public static final int QQ_PAY_QBCARD = 702;

	public static final int QQ_PAY_SZF = 703;

	public static final int QQ_PAY_SMS = 704;

	public static final String TAB = "WORLD";

	public static CameraListener cameraLister = null;

	public static String cameraPhotoPath = null;

	public static String cameraPhotoFileName = null;

	public static GameListener gameListener = null;

	public static final int PHOTO_MAX_WIDTH = 320;

	public static final int PHOTO_MAX_HEIGHT = 240;

	public static void setGameListener(GameListener gameListener) {
		Tool.gameListener = gameListener;
	}

	public static boolean enterCamera(CameraListener lister) {

		try {

			// The listener is stored before the storage check, so it is set even if launching
			// later fails.
			cameraLister = lister;

			String status = Environment.getExternalStorageState();
			// With mounted storage the photo goes to a fixed file in an "east" folder on external
			// storage; an earlier camera.jpg is deleted first so a leftover file is not mistaken
			// for the new shot.
			if (status.equals(Environment.MEDIA_MOUNTED)) {// 如果状态不是mounted，无法读写

				cameraPhotoPath = Environment.getExternalStorageDirectory()
						.getPath() + "/east/";

				cameraPhotoFileName = cameraPhotoPath + "camera.jpg";

				File pathFile = new File(cameraPhotoPath);

				if (!pathFile.exists()) {

					pathFile.mkdirs();
				}

				File fileName = new File(cameraPhotoFileName);

				if (fileName.exists()) {
					fileName.delete();
				}

				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// 指定调用相机拍照后照片的储存路径
				Uri mImageCaptureUri = Uri.fromFile(fileName);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

				PipActivity.DEFAULT_ACTIVITY.startActivityForResult(intent,
						SELECT_PICTURE_FROM_CAMERA);

			} else {// SD卡不存在时，不自定义保存路径。

				// Null paths mark that no fixed output file exists, and this intent carries no
				// output location.
				cameraPhotoPath = null;
				cameraPhotoFileName = null;

				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				PipActivity.DEFAULT_ACTIVITY.startActivityForResult(intent,
						SELECT_PICTURE_FROM_CAMERA);
			}

			// true only means the intent was sent; the photo itself arrives later through the
			// activity result.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static boolean enterPictureDir() {
		boolean success = false;
		try {

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			PipActivity.DEFAULT_ACTIVITY.startActivityForResult(intent,
					SELECT_PICTURE_FROM_FILE);

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

 public static byte[] compressImage(Context context, Uri uri){	        
        byte[] bytes = null;
        try {
	        // Sizing opens the URI several times, so the content must be readable repeatedly; any
	        // failure is caught and yields null.
	        BitmapFactory.Options options = getSizeOpt(uri);
	         
	        System.out.println("compressImage() (80)options.inSampleSize = "+options.inSampleSize);
	        System.out.println("compressImage() (80)options.outWidth = "+options.outWidth);
	        System.out.println("compressImage() (80)options.outHeight = "+options.outHeight);
	        

	        
	        InputStream inputStream = context.getContentResolver().openInputStream(uri);
	        // The options still carry the sample size from getSizeOpt with bounds-only mode off,
	        // so this decode produces the reduced bitmap.
	        Bitmap bitmap = BitmapFactory.decodeStream(inputStream,null,options);
	        inputStream.close();
	        
	        if(bitmap == null){
	        	return null;
	        }else{
	               ByteArrayOutputStream baos = new ByteArrayOutputStream();
	               // JPEG quality is fixed at 80.
	               bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
	                     
	               bytes = baos.toByteArray();  
	               if(bytes ==  null){ 
	                     return null;
	               }
	               
	               System.out.println("compressImage() "+bytes.length);
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
 }
 
 
     // 逐步增大采样率，直到图片尺寸不超过320*240（竖图为240*320）
     public static BitmapFactory.Options getSizeOpt(Uri uri) throws IOException{
	        Context context = PipActivity.DEFAULT_ACTIVITY.getApplicationContext();
	        InputStream inputStream = context.getContentResolver().openInputStream(uri);
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // getOptRatio reads and closes the stream passed to it, so a fresh stream is opened
	        // for each later decode.
	        int ratio = (int) getOptRatio(inputStream);
	        options.inSampleSize = ratio ;
	        // In bounds-only mode, decodeStream only fills outWidth and outHeight for the current
	        // inSampleSize.
	        options.inJustDecodeBounds = true;
	        
	        inputStream = context.getContentResolver().openInputStream(uri);
	        BitmapFactory.decodeStream(inputStream,null,options);
	        inputStream.close();
	        
	        int Width = PHOTO_MAX_WIDTH;
	        int Height = PHOTO_MAX_HEIGHT;
	        
	        // Portrait images swap the limits, so 1200x1600 is checked against 240 wide and 320
	        // high.
	        if(options.outHeight > options.outWidth){
	        	Width = PHOTO_MAX_HEIGHT;
	        	Height = PHOTO_MAX_WIDTH;
	        }
	        
	        // Each pass adds one to inSampleSize and re-reads the reduced bounds until both fit;
	        // for 1000x750 the start is 3, which the decoder rounds down to 2 for 500x375, so the
	        // loop goes on to 4 and 250x188.
	        while(options.outWidth > Width || options.outHeight > Height){
	               options.inSampleSize +=1;
	               inputStream = context.getContentResolver().openInputStream(uri);
	               BitmapFactory.decodeStream(inputStream,null,options);
	               inputStream.close();
	        }
	        // Bounds-only mode is switched off so the caller's decode with these options returns
	        // pixels.
	        options.inJustDecodeBounds = false;
	        return options;
	 }
	 
	 public static double getOptRatio(InputStream inputStream){
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(inputStream,null,options);
	        try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	      
	        int optWidth = options.outWidth;
	        int optHeight = options.outHeight;
	        int Width = PHOTO_MAX_WIDTH;
	        int Height = PHOTO_MAX_HEIGHT;
	        
	        if(optHeight > optWidth){
	        	Width = PHOTO_MAX_HEIGHT;
	        	Height = PHOTO_MAX_WIDTH;
	        }
	        
	        System.out.println("compressImage() displayWidth = " + Width
					+ ", displayHeight=" + Height);
	        
	        System.out.println("compressImage() optionWidth = " + optWidth
					+ ", optionHeight=" + optHeight);
	        
	        double ratio = 0;
	        
	        // Images already within the limits return 0, which leaves no reduction.
	        if(optWidth > Width || optHeight > Height){
	        	double rate1 = 0.0;
	        	double rate2 = 0.0;
	        
	        	// The operands are ints, so each rate is a truncated quotient; 1000x750 against
	        	// 320x240 gives 3 and 3.
	        	if(optWidth > optHeight){
	        		rate1 = optWidth / Width;
	        		rate2 = optHeight / Height;
	        	}else{
	        		rate1 = optHeight / Width;
	        		rate2 = optWidth / Height;
	        	}
	    	                
	             ratio = rate1 != rate2 ? rate1:rate2;
	        }
	        return ratio;
	 }

	// 按指定大小绘制图片
	public static void drawZoomImage(Graphics g, Image img, int newWidth,
			int newHeight, boolean isRate) {
		// Delegates directly to the Graphics implementation.
		g.drawZoomImage(img, newWidth, newHeight, isRate);
	}

	// 把原先的图缩放到指定的大小
	public static Image zoomImage(Image img, int newWidth, int newHeight,
			boolean isRate) {
		if (img == null) {
			return null;
		}
		Bitmap bitmap = img.getBitmap();
		if (bitmap == null) {
			return null;
		}
		// 获得图片的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// In proportional mode both axes use the smaller factor, so 200x100 scaled to 100x100
		// becomes 100x50.
		if (isRate) {// 是否按比例
			scaleWidth = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
			scaleHeight = scaleHeight > scaleWidth ? scaleWidth : scaleHeight;
		}
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// The whole source is drawn through the matrix with filtering on, and the result is
		// wrapped in a new Image.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return new Image(newBitmap);
	}

	// 销毁图片
	public static void distoryBitmap(Image img) {

		// These checks cover a null image, an image with no bitmap, and a bitmap that is already
		// recycled.
		if (img != null && img.getBitmap() != null
				&& !img.getBitmap().isRecycled()) {
			img.getBitmap().recycle();
		}
	}

	// 判断网络状态
	static ConnectivityManager manager = null;

	public static boolean isConnectAble() {

		// The ConnectivityManager is looked up once and cached in the static field; a failed
		// lookup returns false and is retried on the next call.
		if (manager == null) {
			manager = (ConnectivityManager) PipActivity.DEFAULT_ACTIVITY
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
		}

		// Each network type is null-checked before isConnectedOrConnecting, since a device may
		// lack that network; a connection that is still being set up counts as connected.
		boolean isMobile = manager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE) != null
				&& manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.isConnectedOrConnecting();

		boolean isWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
				&& manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.isConnectedOrConnecting();

		Log.d(Tool.TAB, "Tool.isConnectAble() isMobile=" + isMobile
				+ " isWifi=" + isWifi);

		return isMobile || isWifi;
	}

	public static void setTextField(TextField filed, String str) {
		if (filed != null) {
			filed.setThreadString(str);
		}
	}

	// 读取手机型号
	public static String getPhoneModel() {
		String deviceBrand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;
		// The result has the form brand@model.
		return deviceBrand + "@" + model;
	}

	public static String getCurCpuFreq() {
		String result = null;
		try {
			// Reads and trims the first line of cpu0's current scaling frequency file; any
			// failure, including a missing file or an empty one, returns null.
			FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			try {
				String text = br.readLine();
				result = text.trim();
			} finally {
				// Closing in finally releases the reader even when readLine or trim throws.
				br.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
