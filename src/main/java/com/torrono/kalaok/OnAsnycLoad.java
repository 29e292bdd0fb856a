package com.torrono.kalaok;

import android.graphics.Bitmap;

/**
 * Callback for an asynchronous bitmap load that succeeded.
 */
public interface OnAsnycLoad {

	/**
	 *异步获取结果成功时调用 
	 * @param sender 发送者 
	 * @param bitmap 资源文件  
	 */
	public void onLoaded(Object sender, Bitmap bitmap);

}
