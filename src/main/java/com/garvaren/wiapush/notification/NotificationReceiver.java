package com.garvaren.wiapush.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.Constants;
import app.core.Logger;

public class NotificationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.logWithLevel(Logger.levelOff, "NotificationReceiver onReceive ");
		
		boolean slientMode = intent.getBooleanExtra(Constants.silentMode, false);
		String packageName = intent.getStringExtra(Constants.packageKey);
		Bundle data = intent.getBundleExtra(Constants.dataField);
				
		if(packageName!=null && packageName.equals(context.getPackageName())) {
			
			if(slientMode) {
				Logger.logWithLevel(Logger.levelOff, "NotificationReceiver send slient");
				onSlientPushReceived(context,intent,data);
			} else {
				onWiaPushReceived(context, intent);
			}

		} else {
			Logger.logWithLevel(Logger.levelOff, "NotificationReceiver packageNameError");
		}
	}

	public void onWiaPushReceived(Context context, Intent intent){
		
    }
	
	public void onSlientPushReceived(Context context, Intent intent, Bundle data){
		
    }
	
}
