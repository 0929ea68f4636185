/*
 * Writes SDK log messages to logcat and, by level, to dated text files on external storage and in
 * the app's private files folder. Warn and debug messages pass through a level filter, while
 * errors are always written and most are also recorded internally. Every write begins with
 * cleanExpiredLogs, which keeps only files whose names start with one of the last seven days.
 * Static state is shared by all callers: the level, the context that logError saves for internal
 * writes, and two flags that stop each cleanup from running again.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.handler.LogConfig;
import cn.uc.gamesdk.protocol.SessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Logger utility class
 */
public final class Logger {
    
    /**
     * Directory suffixes that are appended either to the external storage root or to the app's
     * files folder; getLogDirectory picks one by level ordinal.
     */
    private final static String errorLogDir = "/ucgamesdk/errorlog";
    private final static String debugLogDir = "/ucgamesdk/debuglog";
    private final static String warnLogDir = "/ucgamesdk/warnlog";
    
    /**
     * Once set to true, a flag stops its cleanup from running again for the life of the process;
     * the flags are public, so other code can reset them to force another pass.
     */
    public static boolean sdcardCleaned = false;
    public static boolean internalCleaned = false;
    
    /**
     * Set only by logError. Until then, internal cleanup is skipped, and writeInternalLog would
     * fail because it dereferences this field.
     */
    private static Context appContext; 
    
    /**
     * The filters in logWarn and logDebug compare ordinals, so the declaration order in UCLogLevel
     * decides which messages get through.
     */
    private static UCLogLevel logLevel = UCLogLevel.ERROR;
    
    public static void setLogLevel(UCLogLevel loglevel) {
    	logLevel = loglevel;
    }
    
    public static UCLogLevel getLogLevel() {
    	return logLevel;
    }
    
    /**
     * Goes to logcat only, with no level check and no file write; error below works the same way.
     */
    public static void logInfo(String TAG, String msgString) {
        Log.i(TAG, msgString);        
    }
    
    /**
     * Routes through logDebug, so the message is level-filtered and also written to a file.
     */
    public static void debug(String TAG, String msgString) {
        logDebug(TAG, msgString);
    }

    public static void error(String TAG, String msgString) {
        Log.e(TAG, msgString);
    }

    public static void reportError(String TAG, String msgString, Context paraContext, int isFatalError, String bussiness) {
        logError(TAG, msgString, paraContext, isFatalError, bussiness);
    }

    public static void logWarn(String TAG, String msgString) {
        // Runs before the level check on every call, but the flags mean real deletion happens at
        // most once per storage.
        cleanExpiredLogs();
        // Passes only when the configured level's ordinal is at least WARN's, so any level
        // declared after WARN also enables warnings.
        if (logLevel.ordinal() >= UCLogLevel.WARN.ordinal()) {
        	Log.w(TAG, msgString);
        	writeSdcardLog(msgString, UCLogLevel.WARN.ordinal());        	
        }
    }
    
    public static void logDebug(String TAG, String msgString) {
        cleanExpiredLogs();
        if (logLevel.ordinal() >= UCLogLevel.DEBUG.ordinal()) {
        	Log.d(TAG, msgString);
        	writeSdcardLog(msgString, UCLogLevel.DEBUG.ordinal());        	
        }
    }
    
    public static void logError(String TAG, String msgString, Context paraContext, int isFatalError, String bussiness) {        
        // Must be assigned before cleanExpiredLogs and writeInternalLog run, because both read it
        // to find the private files folder.
        appContext = paraContext;
        
        cleanExpiredLogs();        
        Log.e(TAG, msgString);
        
        UCLogLevel current = Logger.getLogLevel();
        
        // Errors skip the level filter and are always written to external storage when it is
        // writable.
        writeSdcardLog(msgString, UCLogLevel.ERROR.ordinal());
	        
        // bussiness must not be null. Entries tagged "system.sdklog" stay in logcat and the
        // external file and are not written internally.
        if (!bussiness.equalsIgnoreCase("system.sdklog")) {
        	StringBuffer sb = new StringBuffer();
        	// Builds a record whose fields are separated by backticks: session id, fatal flag,
        	// business@network, then the message.
        	sb.append(SessionManager.getInstance().getSessionId()).append("`").append(isFatalError).append("`");
        	String apName = NetworkStatus.getNetworkName(paraContext);
        	// An empty network name becomes "NO CONECTIVITY". Newlines become <br> and carriage
        	// returns are dropped, so each record fits on one line.
        	sb.append(bussiness + "@" + (apName.length() > 0 ? apName : "NO CONECTIVITY")).append("`").append(msgString.replace("\n", "<br>").replace("\r", ""));;   	       	
            
            writeInternalLog(sb.toString(), UCLogLevel.ERROR.ordinal());
        	
        	LogConfig.init(paraContext);        
        }

    }    
    
    /**
     * Copies the file in 1444-byte chunks, and nothing happens if the source does not exist. The
     * nested finally blocks close both streams. Any I/O error is printed and swallowed, which can
     * leave a partial target file.
     */
    private static void copyFile(File oldfile, String newPath) {
        try { 
           int byteread = 0; 
           if (oldfile.exists()) {  
        	    InputStream inStream = new FileInputStream(oldfile);
               try {
                   FileOutputStream fs = new FileOutputStream(newPath); 
                   try {
                       byte[] byteSrc = new byte[1444];
                       while ((byteread = inStream.read(byteSrc)) != -1) {
                	       fs.write(byteSrc, 0, byteread);
                       } 
                   } finally {
                       fs.close();
                   }
               } finally {
                   inStream.close(); 
               }
           } 
       } 
       catch (Exception ex) { 
           ex.printStackTrace();
       } 

    }
       
    /**
     * Maps codes 0 to 4 to labels; any other value gives "Unknown status".
     */
    private static String describeConnectivity(int connectivityStatus) {
        String s;
        switch(connectivityStatus) {
            case 0:
                s = "no connectivity";
                break;

            case 1:
                s = "wifi";
                break;

            case 2:
                s = "cmnet";
                break;
                
            case 3:
                s = "cmwap";
                break;
                
            case 4:
                s = "other wap";
                break;
            default:
                s = "Unknown status";

        }

        return s; 
    }
    
    private static void writeSdcardLog(String msg, int level) {
    	
        // sd card
    	File sdcard = Environment.getExternalStorageDirectory();
    	// When external storage is missing or not writable, the message is dropped without notice.
    	if (sdcard != null && sdcard.canWrite()) {
    		
    		File sdfile = new File(sdcard.getAbsolutePath() + getLogDirectory(level));
        	if (!sdfile.exists()) {
            	sdfile.mkdirs();            	
        	}
        	
        	//file name format: yyyyMMddkk(mm)_<level>log.txt
        	//keep tack of 7 days logs
        	String levelDateString = AmountFormatter.format("yyyyMMddkk");	
        	// The error stamp adds minutes to the date-and-hour stamp, so error lines rotate to a
        	// new file each minute and other levels each hour. Both stamps start with the yyyyMMdd
        	// part that cleanup matches.
        	if (level == UCLogLevel.ERROR.ordinal()) {
        		levelDateString = AmountFormatter.format("yyyyMMddkkmm");
        		// Only CRLF pairs become <br>; a lone "\n" is kept.
        		msg = msg.replaceAll("\r\n", "<br>");                       		
        	}
    		
    		// Builds root + level directory + "/" + stamp + "_" + level name + "log.txt", giving
    		// for example a name ending in "_errorlog.txt".
    		String logFileNameString = sdcard.
    			getAbsolutePath() + getLogDirectory(level)+ "/" + levelDateString + "_" + getLevelName(level) +"log.txt";
        	
    		StringBuffer sb = new StringBuffer();
    		
    		RandomAccessFile mm = null;
    		try {
    			mm = new RandomAccessFile(logFileNameString, "rw");    			
    			
    			//add the timestamp with the msg
    			
    			sb.append(AmountFormatter.format("yyyyMMddkkmmss") + "`");
    			sb.append(msg + "\r\n");
    			// Mode "rw" creates the file if it is missing, and seeking to the current length
    			// makes each write an append.
    			mm.seek(mm.length());   			
    			// Encodes with the platform default charset.
    			mm.write(sb.toString().getBytes());
    		} catch (Exception ex) {
    			// write failures are ignored
    		} finally {
    			if (mm != null) {
    				try {
    					mm.close();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}    	
    }

    private static void writeInternalLog(String msg, int level) {
    	
    	//save to app's private folder
    	String internalPath = appContext.getFilesDir().getPath() + getLogDirectory(level);
    	File internalFile = new File(internalPath);
    	    	
    	if (internalFile != null) {        	
        	if (!internalFile.exists()) {
            	internalFile.mkdirs();
        	}
        	
        	//file name format: yyyyMMddkk(mm)_<level>log.txt
        	//keep tack of 7 days logs
        	String levelDateString = AmountFormatter.format("yyyyMMddkk");		
        	if (level == UCLogLevel.ERROR.ordinal()) {
        		levelDateString = AmountFormatter.format("yyyyMMddkkmm");
        		msg = msg.replaceAll("\r\n", "<br>");                       		
        	}
    		
    		// Uses the same naming scheme as the external file, rooted in the app's private
    		// folder.
    		String logFileNameString = internalFile.
    			getAbsolutePath() + "/" + levelDateString + "_" + getLevelName(level) +"log.txt";
        	
    		StringBuffer sb = new StringBuffer();
    		
    		RandomAccessFile mm = null;
    		try {
    			mm = new RandomAccessFile(logFileNameString, "rw");    			
    			
    			//add the timestamp with the msg    			
    			sb.append(AmountFormatter.format("yyyyMMddkkmmss") + "`");    			
    			sb.append(msg + "\r\n");
    			mm.seek(mm.length());   			
    			mm.write(sb.toString().getBytes());
    		} catch (Exception ex) {
    			// write failures are ignored
    		} finally {
    			if (mm != null) {
    				try {
    					mm.close();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}  
    }
 
    public static String getLogFileName(int level) {
    	// Always uses the minute stamp whatever the level, so for WARN or DEBUG it does not match
    	// the hourly names written above.
    	return AmountFormatter.format("yyyyMMddkkmm") + "_" + getLevelName(level) + "log.txt";
    }
    
    public static String getLogDirectory(int level) {
    	// Any level other than WARN or DEBUG maps to the error directory.
    	return level == UCLogLevel.WARN.ordinal() ? warnLogDir : (level == UCLogLevel.DEBUG.ordinal() ? debugLogDir : errorLogDir); 
    }
    
    private static String getLevelName(int level) {
    	return level == UCLogLevel.WARN.ordinal() ? "warn" : (level == UCLogLevel.DEBUG.ordinal() ? "debug" : "error");
    }
    
    private static void cleanExpiredLogs() {
    	
    	// Builds the kept list: today plus the six days before it, seven yyyyMMdd strings in all.
    	Calendar cal = Calendar.getInstance();
    	ArrayList<String> dtKeptStr = new ArrayList<String>();
    	dtKeptStr.add(AmountFormatter.format(cal.getTime(), "yyyyMMdd"));
    	for (int i = 0; i < 6; i++) {    	    	
    		cal.add(Calendar.DATE, -1);
        	dtKeptStr.add(AmountFormatter.format(cal.getTime(), "yyyyMMdd")); 		
    	}
    	
    	// Cleans all three external directories in one pass, then sets the flag.
    	if (!sdcardCleaned) {
    		cleanSdcardLogs(UCLogLevel.WARN.ordinal(), dtKeptStr);
    		cleanSdcardLogs(UCLogLevel.ERROR.ordinal(), dtKeptStr);
    		cleanSdcardLogs(UCLogLevel.DEBUG.ordinal(), dtKeptStr);
    		sdcardCleaned = true;
    	}
    	// Cleans only the internal error directory, and only after logError has supplied a
    	// context. If a warning comes first, this step waits for a later call.
    	if ((!internalCleaned) && appContext != null) {
    		cleanInternalLogs(UCLogLevel.ERROR.ordinal(), dtKeptStr);   
    		internalCleaned = true;
    	}  
    	
    }
    
    private static void cleanInternalLogs(int ordinal, ArrayList<String> dtKeptStr) {
    	String internalPath = appContext.getFilesDir().getPath() + getLogDirectory(ordinal);
    	File internalFile = new File(internalPath);
    	if (internalFile.isDirectory()) {
    		File[] logFiles = internalFile.listFiles();
    		for (File logFile : logFiles) {
    			if (logFile != null) {
    				String filename = logFile.getName();
    				// Compares the first eight characters of each name with the kept list. A file
    				// stamped eight days ago is not in the list, so it is deleted, and so is any
    				// name shorter than eight characters that matches no entry.
    				if (!dtKeptStr.contains(filename.length() > 8 ? filename.substring(0, 8) : filename)) {
    					logFile.delete();
    				}    				
    			}
    		}
    	}
	}

	/**
	 * Public form of the external cleanup; the caller supplies the list of yyyyMMdd prefixes to
	 * keep.
	 */
	public static void cleanSdcardLogs(int level, ArrayList<String> keptList) {
    	File sdcard = Environment.getExternalStorageDirectory();
    	if (sdcard != null && sdcard.canWrite()) {
    		
    		File sdfile = new File(sdcard.getAbsolutePath() + getLogDirectory(level));
	    	if (sdfile.isDirectory()) { 		
	    		File[] logFiles = sdfile.listFiles();
	    		for (File logFile : logFiles) {
	    			if (logFile != null) {
	    				String filename = logFile.getName();
	    				if (!keptList.contains(filename.length() > 8 ? filename.substring(0, 8) : filename)) {
	    					logFile.delete();
	    				}    				
	    			}
	    		}
	    	}
    	}
    }
}
