/*
 * Receives broadcasts and acts only when the intent's package extra equals this app's package. A
 * silent-mode flag sends the data to onSlientPushReceived; otherwise onWiaPushReceived scans the
 * data for a payment deep link and publishes its id through EventNotifier.
 */
package com.garvaren.wiapush.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brabebex.sodexo.EventNotifier;

import app.core.Constants;
import app.core.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.logWithLevel(Logger.levelOff, "NotificationReceiver onReceive ");
		
		boolean slientMode = intent.getBooleanExtra(Constants.silentMode, false);
		String packageName = intent.getStringExtra(Constants.packageKey);
		// Read here only for the silent path; onWiaPushReceived fetches the same extra again
		// itself.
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

	/**
	 * A payment push carries the deep link of its result; the payment code screen, while open,
	 * waits for that push id.
	 */
	public void onWiaPushReceived(Context context, Intent intent){
		Bundle data = intent.getBundleExtra(Constants.dataField);
		for (String key : data.keySet()) {
			// Each value is turned into a string and searched. \w+ captures letters, digits and
			// underscores, so a value ending in "MPayment/ab12" publishes "ab12". Only the first
			// match is published, and keySet order is not fixed.
			Matcher payment = Pattern.compile("sodexomobil://MPayment/(\\w+)").matcher(String.valueOf(data.get(key)));
			if (payment.find()) {
				EventNotifier.getInstance().publish(payment.group(1));
				return;
			}
		}
    }
	
	public void onSlientPushReceived(Context context, Intent intent, Bundle data){
		
    }
	
}
