/*
 * Reports to the server that a push was read, and remembers in preferences the ids whose report
 * must not be repeated.
 */
package com.fenrilio.zhibo.helper;

import com.fenrilio.zhibo.api.ApiCallback;
import com.fenrilio.zhibo.api.ApiClient;
import com.fenrilio.zhibo.base.BaseEntity;
import com.fenrilio.zhibo.util.PreferenceUtil;

public class PushReadManager {
	private static PushReadManager instance;

	public static PushReadManager getInstance() {
		if (instance == null) {
			instance = new PushReadManager();
		}
		return instance;
	}

	public void reportPushRead(final String pushId, final int type) {
		if(pushId!=null){
			// Ids already marked skip the request; a null id does nothing.
			if (isPushRead(pushId)) {
				return;
			}
			ApiClient.reportPush(pushId, type, new ApiCallback<BaseEntity.Result>() {
				
				@Override
				public void onSuccess(BaseEntity.Result response) {
					// Only a type 2 report answered with code 1 marks the id, so type 1 reports,
					// as sent by the dispatcher, go out again each time.
					if(response.getCode()==1&&type==2){
						savePushRead(pushId);
					}
				}
				
				@Override
				public void onComplete() {
					
					
				}
			});
		}
		
	}

	public boolean isPushRead(String pushId) {
		return PreferenceUtil.getBoolean("pushId" + pushId);
	}

	public void savePushRead(String pushId) {
		PreferenceUtil.putBoolean("pushId" + pushId, true);
	}
}
