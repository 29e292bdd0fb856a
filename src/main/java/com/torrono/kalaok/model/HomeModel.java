/*
 * Keeps shared app state (the playing-song table, a free-form parameter map, user info and cached
 * favorite songs, singers and topics) and reads device identifiers. Each identifier getter queries
 * one independent source: the telephony service, /proc/cpuinfo, the ro.serialno property or the
 * Android ID setting. All but getSerialNumber log their value. refreshFavorite swaps in a new list
 * for the single favorite kind named by a response's type and leaves the other lists as they were.
 */
package com.torrono.kalaok.model;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torrono.kalaok.UtilityConstant;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeModel {

	public PlayingSongTable m_playingTable = new PlayingSongTable();	
	public HashMap<String, Object> m_globalParam = new HashMap<String, Object>();
	public UserInfo m_user_info;
	/**
	 * The three favorite lists stay null until refreshFavorite handles a successful response of
	 * their type.
	 */
	public ArrayList<SongInfo> m_lstFavoriteSongs;
	public ArrayList<SingerInfo> m_lstFavoriteSingers;
	public ArrayList<TopicInfo> m_lstFavoriteTopics;
	
	/**
	 * 获取设备ID
	 */
	public String getDeviceId(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String result = telMgr.getDeviceId();
		Log.i("HomeModel", "DeviceId:" + result);
		return result;
	}
	
	
	/**
	 * 获取机器CPUID
	 */
	public String getCPUSerial() {
		String str = "";
		String strCPU = "";
		// This value is returned unchanged if no line containing Serial turns up or reading throws
		// an IOException.
		String cpuAddress = "0000000000000000";
		try {
			// 读取CPU信息
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// 查找CPU序列号
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					// 查找到序列号所在行
					if (str.indexOf("Serial") > -1) {
						// 提取序列号
						strCPU = str.substring(str.indexOf(":") + 1,
								str.length());
						// 去空格
						cpuAddress = strCPU.trim();
						break;
					}
				} else {
					// 文件结尾
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			// 保留默认值
			ex.printStackTrace();
		}
		Log.i("HomeModel", "cpuid:" + cpuAddress);
		return cpuAddress;
	}

	public String getSerialNumber() {
		String serial = null;
		try {
			// SystemProperties is reached by reflection; any exception leaves serial null, and
			// that null is returned.
			Class<?> c =Class.forName("android.os.SystemProperties");
			Method get =c.getMethod("get", String.class);
			serial = (String)get.invoke(c, "ro.serialno");
			System.out.println(serial);
		} catch (Exception e) {
		}
		return serial;
	}
	
	/**
	 * 获取androidid
	 */
	public String getAndroidId(Context context) {
		String result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i("HomeModel", "androidid:" + result);
		return result;
	}
	
	/**
	 * 刷新加载的收藏数据
	 */
	public void refreshFavorite(FavoriteQueryResponse rsp) {
		// A null response or a nonzero result leaves every cached list unchanged.
		if (rsp == null || rsp.result != 0) {
			return;
		}
		// 收藏歌曲
		if (UtilityConstant.FAV_TYPE_SONG.equalsIgnoreCase(rsp.type)) {
			ArrayList<SongInfo> lst = new ArrayList<SongInfo>();
			if (rsp.songs_info != null) {
				for (SongInfo info : rsp.songs_info) {
					lst.add(info);
				}
			}
			// An empty or missing array (the parser leaves it null) empties the cached list.
			m_lstFavoriteSongs = lst;
		}
		// 收藏明星
		else if (UtilityConstant.FAV_TYPE_SINGER.equalsIgnoreCase(rsp.type)) {
			ArrayList<SingerInfo> lst = new ArrayList<SingerInfo>();
			if (rsp.singers_info != null) {
				for (SingerInfo info : rsp.singers_info) {
					lst.add(info);
				}
			}
			m_lstFavoriteSingers = lst;
		}
		// 收藏专题
		else if (UtilityConstant.FAV_TYPE_TOPIC.equalsIgnoreCase(rsp.type)) {
			ArrayList<TopicInfo> lst = new ArrayList<TopicInfo>();
			if (rsp.topics_info != null) {
				for (TopicInfo info : rsp.topics_info) {
					lst.add(info);
				}
			}
			m_lstFavoriteTopics = lst;
		}
	}
}
