/*
 * Routes log messages to the Android console, to an append-only file, to both, or nowhere,
 * according to one static output type. A static initializer reads that type from the first line of
 * the switch file when the file exists, and from then on setLogType is ignored, so the file's
 * value holds while the class is loaded. Each level method passes its level and the current type
 * to the private dispatcher. The dispatcher calls Log for console output and the synchronized
 * writeLog for file output. writeLog opens one shared stream on first use and keeps it, emptying
 * the file first if it has reached the size cap.
 */
package com.cr.framework.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * 
 *日志打印是否需要输入到文件
 */
public final class Logger
{
	/**
	 * 日志输出为输出到文件
	 */
	public final static byte LOG_FILE = 1;
	/**
	 * 日志输出为输出到控制台
	 */
	public final static byte LOG_CONSOLE = 0;
	/**
	 * 日志输出为同时输出到控制台和文件
	 */
	public final static byte LOG_BOTH = 2;
	/**
	 * 日志输出为不输出
	 */
	public final static byte LOG_NULL = -1;

	/**日志文件路径*/
	public static String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "acmesoft" + File.separator+"com.ew.ewapp.teacher"+File.separator + "ewteacher.log";
	/**日志开关配置文件路径，文件存在时按其中的值设置日志输出类型*/
	public static String LOG_SWITCH = Environment.getExternalStorageDirectory().getPath() + File.separator + "acmesoft" + File.separator+"com.ew.ewapp.teacher"+File.separator + "log_switch.config";
	
	private final static String TAG = "Logger";

	/**
	 * Level codes that the public methods pass to the console dispatcher; they are a separate set
	 * from the output-type constants above.
	 */
	private final static byte TAG_DEBUG = 1;
	private final static byte TAG_INFO = 2;
	private final static byte TAG_VERBOSE = 3;
	private final static byte TAG_WARN = 4;
	private final static byte TAG_ERROR = 5;

	/**
	 * Starts as console output; the switch file or setLogType may change it.
	 */
	private static byte mLogType = LOG_CONSOLE;

	/**
	 * 2 MiB, that is 2,097,152 bytes; the size is compared only when the stream is first opened.
	 */
	private final static int LOG_MAX_SIZE = 1024 * 1024 * 2;

	/**
	 * Opened in append mode by the first file write and reused for all later writes.
	 */
	private static FileOutputStream fos = null;
	
	/**
	 * Set as soon as the switch file exists, even if its content fails to parse; while true,
	 * setLogType does nothing.
	 */
	private static boolean fileSwitch = false;
	
	private Logger(){
		
	}

	static {
		File file = new File(LOG_SWITCH);

		if (null != file && file.exists())
		{
			// Console is set before parsing, so an unreadable or empty first line leaves console
			// output. readLine returns null on an empty file, and parseByte then throws.
			mLogType = LOG_CONSOLE;
			fileSwitch = true;
			
			FileReader fReader = null;
			BufferedReader bReader = null;
			
			try {
				fReader = new FileReader(file);
				bReader = new BufferedReader(fReader);
				// For example, a first line "2" selects LOG_BOTH, "7" parses but falls outside the
				// accepted range, and "abc" throws and is caught below.
				byte logType = Byte.parseByte(bReader.readLine());
				
				// Only the defined types (LOG_NULL to LOG_BOTH) are taken; others keep the console.
				if (LOG_NULL <= logType && logType <= LOG_BOTH) {
					mLogType = logType;
				}
			} catch (Exception e) {
				Log.w(TAG, "exception=" + e.getMessage());
			} finally {
				if (null != bReader){
					try {
						bReader.close();
					} catch (Exception e) {
						Log.w(TAG, "exception=" + e.getMessage());
					}
				}
				
				if (null != fReader){
					try {
						fReader.close();
					} catch (Exception e) {
						Log.w(TAG, "exception=" + e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * 设置标识位（存在开关配置文件时不生效）
	 * 
	 * @param type 日志输出类型
	 */
	public static void setLogType(byte type) {
		// Once the switch file was found, its value overrides any type set from code.
		if (!fileSwitch) {
			mLogType = type;
		}
	}

	/**
	 * 获取标识位
	 * 
	 * @return 日志输出类型
	 */
	public static byte getLogType() {
		return mLogType;
	}

	/**
	 * debug日志输出
	 */
	public static void d(String tag, String msg) {
		log(tag, msg, TAG_DEBUG, mLogType);
	}

	/**
	 * info日志输出
	 */
	public static void i(String tag, String msg) {
		log(tag, msg, TAG_INFO, mLogType);
	}

	/**
	 * verbose日志输出
	 */
	public static void v(String tag, String msg) {
		log(tag, msg, TAG_VERBOSE, mLogType);
	}

	/**
	 * warn日志输出
	 */
	public static void w(String tag, String msg) {
		log(tag, msg, TAG_WARN, mLogType);
	}

	/**
	 * error日志输出
	 */
	public static void e(String tag, String msg) {
		log(tag, msg, TAG_ERROR, mLogType);
	}

	/**
	 * 日志打印
	 * 
	 * @param tag
	 *            标识
	 * @param msg
	 *            信息
	 * @param tagType
	 *            日志类型
	 * @param type
	 *            日志输出类型
	 */
	private static void log(String tag, String msg, byte tagType, byte type) {
		// LOG_NULL and any value without a case fall through the switch, so nothing is written
		// anywhere.
		switch (type) {
		case LOG_CONSOLE:
		case LOG_BOTH:
			log(tag, msg, tagType);
			
			if (type == LOG_BOTH) {
				writeLog(tag, msg);
			}
			break;
		case LOG_FILE:
			writeLog(tag, msg);
			break;
		}
	}

	/**
	 * 输出到控制台
	 * 
	 * @param tag 标识
	 * @param msg 信息
	 * @param type 日志类型
	 */
	private static void log(String tag, String msg, byte type) {
		// Level codes with no case are dropped without output.
		switch (type) {
		case TAG_DEBUG:
			Log.d(tag, msg);
			break;
		case TAG_INFO:
			Log.i(tag, msg);
			break;
		case TAG_ERROR:
			Log.e(tag, msg);
			break;
		case TAG_VERBOSE:
			Log.v(tag, msg);
			break;
		case TAG_WARN:
			Log.w(tag, msg);
			break;
		}
	}

	/**
	 * 写入日志文件，文件超过最大大小时重建
	 * 
	 * @param tag 标识
	 * @param msg 信息
	 */
	private static synchronized void writeLog(String tag, String msg) {
		try {
			
			// File creation and the size check run only while no stream is held, so only on the
			// first successful open after class load.
			if (null == fos) {
				File file = new File(LOG_PATH);
				
				if (null != file)
				{
					if(file.exists())
					{
						// Deleting and recreating empties the file, so a log at or above 2 MiB
						// starts again from zero bytes.
						if (file.length() >= LOG_MAX_SIZE)
						{
							file.delete();
							file.createNewFile();
						}
					}
					else
					{
						file.createNewFile();
					}
				}		

				// Append mode keeps earlier lines of a file still under the cap.
				fos = new FileOutputStream(file, true);
			}
			
			// Each line is a timestamp in TimeFormatter.FORMAT_DATE_TIME, a colon, a tab, the tag,
			// a tab, the message and a newline.
			String content = TimeFormatter.nowTime(TimeFormatter.FORMAT_DATE_TIME) + ":\t" + tag + "\t" + msg + "\n";
			fos.write(content.getBytes(), 0, content.getBytes().length);

		} catch (Exception e) {
			// The failed message is only reported to the console under the Logger tag. If opening
			// failed, fos stays null and the next write tries again.
			Log.w(TAG, e.getMessage());
		}
	}

}
