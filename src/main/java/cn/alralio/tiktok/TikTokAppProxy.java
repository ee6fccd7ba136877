/*
 * Implements the uni-app application hook interface with both the main-process and sub-process
 * creation hooks left empty, so no startup work runs here.
 */
package cn.alralio.tiktok;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class TikTokAppProxy implements UniAppHookProxy {

	@Override
	public void onCreate(Application application) {
        
	}

	@Override
	public void onSubProcessCreate(Application application) {
		
	}

}
