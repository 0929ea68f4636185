package cn.uc.gamesdk.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析CMWAP方式支付的相关工具类
 */
public class WapParser {

	private static final String TAG = "CmWapChargeHandler";
	
	/**
	 * 解析短代jad文件
	 * @param jadContent String
	 * @return HashMap<String,String>
	 */
	public static HashMap<String, String> parseJad(String jadContent){
		HashMap<String, String> jadResultHashMap = new HashMap<String, String>();
        StringReader sr = new StringReader(jadContent);
        BufferedReader bReader = new BufferedReader(sr);
        String line = null;
        do {
            try {
                line = bReader.readLine();
                if (line != null) {
                    String[] parseTmpStrings = line.split(":", 2);
                    if (parseTmpStrings.length == 2) {
                        jadResultHashMap.put(parseTmpStrings[0],
                                parseTmpStrings[1].trim().replace("&amp;", "&"));
                        Logger.logDebug(TAG, parseTmpStrings[0] + ":" + parseTmpStrings[1]);
                    }
                }
            } catch (IOException e) {
                Logger.logWarn(TAG, e.toString());
                e.printStackTrace();
            }
        } while (line != null);
        return jadResultHashMap;		
	}
	
	/**
	 * 从页面内容中取出真实下载url。
	 * @param content String
	 * @param baseHost String
	 * @return String
	 */
	public static String extractDownloadUrl(String content, String baseHost){
    	// Matches the first anchor whose text contains the literal "[免费下载]" before any closing
    	// tag; the tempered group stops a match from running through another anchor's "</a>", and
    	// since "." excludes newlines the anchor must sit on one line.
    	String regexString = "\\<a href=\\\"([^\\\"]*)\\\"\\>(?:(?!\\<\\/a\\>).)*\\[免费下载\\].*\\<\\/a\\>";  
    	Pattern pattern = Pattern.compile(regexString);  
    	Matcher matcher = pattern.matcher(content);
    	// The pattern has exactly one group, so only find() decides the outcome.
    	if(matcher.find() && matcher.groupCount() >= 1){
        	String path = matcher.group(1).replace("&amp;", "&");
        	if(path.startsWith("http://")){
        		return path;
        	}else{
        		return baseHost+path;
        	}
    	}
    	
    	// "" signals that no matching anchor was found.
    	return "";		
	}

	/**
	 * 从页面内容中取出ontimer回调地址
	 * @param content String
	 * @param baseHost String
	 * @return String
	 */
	public static String extractOntimerUrl(String content, String baseHost){  
    	// Takes the value of the first ontimer="..." attribute anywhere in the content, then
    	// resolves it the same way as extractDownloadUrl.
    	String regexString = "ontimer\\=\\\"([^\\\"]*)\\\"";  
    	Pattern pattern = Pattern.compile(regexString);  
    	Matcher matcher = pattern.matcher(content);
    	if(matcher.find() && matcher.groupCount() >= 1){
        	String path = matcher.group(1).replace("&amp;", "&");
        	if(path.startsWith("http://")){
        		return path;
        	}else{
        		return baseHost+path;
        	}
    	}
    	
    	return "";
	}	
}
