/*
 * Sets up process-wide state when the app starts: it records itself as a static instance,
 * initializes the Baidu map SDK and xUtils, picks storage roots and writes them into the static
 * paths on Contents, creates those directories, configures the shared ImageLoader and installs a
 * crash handler. The order matters, because the crash handler and the image disk cache both read
 * paths that init() assigns first. The class also serializes objects to and from private app
 * files, and keeps the logged-in user in a static field that any screen can read or replace.
 */
package com.cyvovik.apps.express;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.geekapp.exception.CrashHandlerException;
import cn.geekapp.utils.FileUtils;
import cn.geekapp.utils.LogUtil;
import cn.geekapp.utils.StorageUtil;
import cn.geekapp.utils.StringUtil;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cyvovik.apps.express.R;
import com.cyvovik.apps.express.bean.UserBean;
import com.cyvovik.apps.express.common.Contents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.xutils.x;

public class MainApplication extends Application {
	/**
	 * Shared by every caller through the static accessors; isLogin() treats it as logged in only
	 * when it is non-null and has a non-empty id.
	 */
	private static UserBean mUser;
	private static MainApplication mInstance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so getInstance() returns null only before onCreate has
		// run.
		mInstance = this;
		SDKInitializer.initialize(this);
		init();
		// Runs after init() because the crash handler is given Contents.CRASH_PATH, which is only
		// set inside init().
		catchException();
		LogUtil.setShowLog(false);
		LogUtil.showPrint("MainApplication onCreate");
	}

	private void init() {
	    x.Ext.init(this);
		x.Ext.setDebug(false);
		/**
		 * 文件目录
		 */
		if(StorageUtil.externalMemoryAvailable())
		  Contents.ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Express" + File.separator;
		else
		  Contents.ROOT_PATH = getFilesDir().getAbsolutePath() + File.separator+ "Express" + File.separator;
		Contents.CRASH_PATH =Contents.ROOT_PATH +"error/";
		Contents.IMG_PATH = Contents.ROOT_PATH + "img/";

		FileUtils.makeDirs(Contents.ROOT_PATH);
		FileUtils.makeDirs(Contents.CRASH_PATH);
		FileUtils.makeDirs(Contents.IMG_PATH);

		// The image cache always lives in the app's internal cache directory, whatever storage was
		// picked for the root.
		Contents.CACHE_PATH = getCacheDir().getAbsolutePath()+File.separator;
		Contents.CACHE_PATH_IMG = Contents.CACHE_PATH + "img/";
		FileUtils.makeDirs(Contents.CACHE_PATH_IMG);
		/* ImageLoader缓存图片 */
		initImageLoader(getApplicationContext());
	}
	/* ImageLoader缓存图片 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Five loader threads, with priority 4 on Java's 1 to 10 scale, one below
		// Thread.NORM_PRIORITY.
		config.threadPriority(4);
		config.threadPoolSize(5);
		config.memoryCache(new WeakMemoryCache());
		config.memoryCacheSize(16 * 1024 * 1024); // 缓存大小的绝对值(bytes).
		config.denyCacheImageMultipleSizesInMemory(); // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator()); // 缓存的文件名 (将图片url通过MD5进行转换)
		// The disk cache has no size limit, so files in CACHE_PATH_IMG are not evicted by the
		// loader itself.
		config.diskCache(new UnlimitedDiscCache(new File(Contents.CACHE_PATH_IMG))); // 自定义缓存路径
		config.tasksProcessingOrder(QueueProcessingType.LIFO); // 设置加载显示图片队列进程为LIFO

		// The ImageLoader singleton must be initialized here before any screen asks it to display
		// an image.
		ImageLoader.getInstance().init(config.build());
	}
	/**
	 * 默认配置
	 */
	public DisplayImageOptions getDefaultOptionForImageLoader() {
		// Shared display options: a default drawable while loading and a failure drawable for
		// empty or failed URIs, with caching in both memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_fail) // resource or drawable
                .showImageOnFail(R.drawable.ic_fail)  // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .displayer(new RoundedBitmapDisplayer(1))
                .build();

		return options;
	}

	private void catchException() {
		// The handler is given the crash folder created in init().
		CrashHandlerException crashHandler = CrashHandlerException
				.getInstance(Contents.CRASH_PATH);
		crashHandler.init(getApplicationContext());
	}

	public static MainApplication getInstance() {
		return mInstance;
	}


	/**
	 * getFileStreamPath resolves the name inside the same private files directory that
	 * openFileOutput and openFileInput use.
	 */
	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		File data = this.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	/**
	 * Writes into a private file with MODE_PRIVATE, replacing earlier contents. It returns true
	 * only when writing and flushing succeed; errors while closing, including streams that were
	 * never opened, are ignored.
	 */
	public boolean saveObject(Serializable ser, String file) {
		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}

	/**
	 * Returns null when the file is absent, cannot be read or fails to deserialize.
	 */
	public Serializable readObject(String file) {
		if (!isExistDataCache(file))
			return null;
		Serializable data = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			data = (Serializable)ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// An InvalidClassException means the stored class no longer matches the current one,
			// so the file is deleted and later reads return null at once.
			if(e instanceof InvalidClassException){
				File data_invalid = getFileStreamPath(file);
				data_invalid.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * A user whose id is empty counts as logged out, the same as having no user at all.
	 */
	public static boolean isLogin() {
		if (mUser != null) {
			if (StringUtil.isEmpty(mUser.getId())) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
		
	}

	public static UserBean getLoginUser() {
		return mUser;
	}

	public static void setUser(UserBean user) {
		mUser = user;
	}

}
