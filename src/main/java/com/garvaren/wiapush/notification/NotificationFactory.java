/*
 * Turns push payload maps into Notification objects and shows them. The public getNotification
 * overloads (RemoteMessage, Map, Bundle) all reach one private parser. It reads string keys, maps
 * the visibility, priority and type words to ints, builds actions from a JSON array, and rethrows
 * any failure as NotificationParseException. showPushNotification then takes one of two paths. For
 * the four system types it builds a channel, a style, action intents and icons, then posts the
 * notification. For the in-app type it starts InAppActivity with a Bundle that the Bundle overload
 * can parse again. Every action PendingIntent is a broadcast to NotificationActionReceiver, with a
 * request code drawn from the clock and a shared static counter.
 */
package com.garvaren.wiapush.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.garvaren.wiapush.notification.activity.InAppActivity;
import com.garvaren.wiapush.notification.exception.NotificationActionParseException;
import com.garvaren.wiapush.notification.exception.NotificationParseException;

import app.core.Constants;
import app.core.Logger;
import app.core.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationFactory {
	
	public static int GCM = 1;
	/**
	 * Left at the int default of 0, so it differs from GCM's 1.
	 */
	public static int FCM;
	/**
	 * Shared by every getActionIntent call and incremented once per intent, so intents built
	 * within the same millisecond still get different request codes.
	 */
	private static int requestCount;
	
	/**
	 * Copies every data entry into a Bundle and puts it, with the notification id, action id,
	 * type, URL and name, into an explicit broadcast intent for NotificationActionReceiver.
	 */
	private static PendingIntent getActionIntent(Context context, Map<String, String> data, int notificationId,
			int actionId, int type, String url, String name){

		Bundle bundle = new Bundle();
		for (Map.Entry<String,String> entry : data.entrySet()){
			bundle.putString(entry.getKey(), entry.getValue());
		}
		
		Intent intent = new Intent(context, NotificationActionReceiver.class);
		intent.putExtra(Constants.dataKey, bundle);	
		intent.putExtra(Constants.notificationId, notificationId);
		intent.putExtra(Constants.actionId, actionId);
		intent.putExtra(Constants.actionType, type);
		intent.putExtra(Constants.actionUrl, url);
		intent.putExtra(Constants.actionName, name);
        // The cast keeps only the low 32 bits of the clock, so the code may be negative. Intents
        // that differ only in extras count as equal, so a repeated request code with
        // FLAG_UPDATE_CURRENT would overwrite another action's extras. The counter prevents this:
        // two calls in one millisecond yield t and t+1.
        int unique = (int)System.currentTimeMillis() + requestCount++;
		Logger.logWithLevel(Logger.levelOff, "notifcation action code " +  unique);
        return PendingIntent.getBroadcast(context, unique, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	}
	
	/**
	 * Takes the message id and type from the RemoteMessage envelope; the rest of the fields come
	 * from its data map.
	 */
	public static Notification getNotification(Context context, RemoteMessage remoteMessage,int provider) throws NotificationParseException {
		
		String messageId = remoteMessage.getMessageId();
		String messageType = remoteMessage.getMessageType();
		return NotificationFactory.getNotification(context, remoteMessage.getData(), messageId, messageType, provider);
		
	}
	
	/**
	 * Action id 4 becomes a button, but only for the two interactive types. Id 3 becomes the
	 * delete intent and id 1 the tap intent; any other id is logged and skipped. A later id 1 or
	 * id 3 action replaces an earlier one, while each id 4 action adds another button.
	 */
	private static void setActions(Context context, NotificationCompat.Builder builder, Notification notification){
		boolean isSetClickAction = false;
		boolean isSetDeleteAction = false;
		
		if(notification.getNotificationActions() != null){
			for(NotificationAction action : notification.getNotificationActions()){
				Logger.logWithLevel(Logger.levelOff, "Action " + action.toString());
				if(action.getActionId() == 4
						&& (notification.getType()==Notification.INTERACTIVE_PUSH
						|| notification.getType()==Notification.INTERACTIVE_RICH_PUSH)){
					PendingIntent pendingIntent = getActionIntent(context, action.getData(), 
							notification.getId(), action.getActionId(), action.getActionType(), action.getUrl(), action.getName());
					builder.addAction(action.getIconResId(), action.getTitle(), pendingIntent);
				}else if(action.getActionId() == 3){
					builder.setDeleteIntent(getActionIntent(context, action.getData(), 
							notification.getId(), action.getActionId(), action.getActionType(), action.getUrl(), action.getName()));
					isSetDeleteAction = true;
				}else if(action.getActionId() == 1){
					Logger.logWithLevel(Logger.levelOff, "Click Action added");
					builder.setContentIntent(getActionIntent(context, action.getData(),
							notification.getId(), action.getActionId(), action.getActionType(), action.getUrl(), action.getName()));
					isSetClickAction = true;
				}else{
					Logger.logWithLevel(Logger.levelOff, "Action ID not supported." );
				}
			}			
		}
		
		// If the payload has no click or delete action, a default is still set: action id 1 or 3,
		// type 5, an empty URL, and the notification's full data. Tapping or dismissing therefore
		// always reaches NotificationActionReceiver.
		if(!isSetClickAction){
			PendingIntent interactiveSet = getActionIntent(context, notification.getData(), notification.getId(), 
					1, 5, "", "click");
			builder.setContentIntent(interactiveSet);
		}
		if (!isSetDeleteAction){
			PendingIntent interactiveSet = getActionIntent(context, notification.getData(), notification.getId(), 
					3, 5, "", "delete");
			builder.setDeleteIntent(interactiveSet);
		}
		
	}
	
	/**
	 * Uses a positive resource id directly. Otherwise it reads the icon id from the app manifest
	 * meta-data under Constants.appPackage plus "." plus Constants.defaultLargeIcon. The parser
	 * sets the large icon to -1, so parsed notifications always take the meta-data branch. Any
	 * exception is logged and the notification is posted without a large icon.
	 */
	private static void setLargeIcon(Context context, NotificationCompat.Builder builder, Notification notification){
		
		if(notification.getLargeIcon()>0) {
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(),notification.getLargeIcon());
			if(icon!=null) {
				builder.setLargeIcon(icon);
			}
		} else {
			try {				
				String packageName = context.getApplicationContext().getPackageName();
				String packageName2 = context.getPackageName();				
				Logger.logWithLevel(Logger.levelOff, packageName + " " + packageName2 );
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
								
				Bundle bundle = ai.metaData;
				int defaultLargeIcon = bundle.getInt(Constants.appPackage+"."+Constants.defaultLargeIcon);				
				Logger.logWithLevel(Logger.levelOff, "defaultLargeIcon : " + defaultLargeIcon );
				Bitmap icon = BitmapFactory.decodeResource(context.getResources(),defaultLargeIcon);
				
				if(icon!=null) {
					Logger.logWithLevel(Logger.levelOff, "large icon set" );
					builder.setLargeIcon(icon);
				}
				
			} catch (Exception e) {
				Logger.logWithLevel(Logger.levelOff, e.getMessage());
			}
		}
		
	}
	
	/**
	 * The parser sets the small icon to -1, so parsed notifications read their icons and colour
	 * from manifest meta-data. If reading that meta-data throws, the exception is only logged and
	 * no small icon is set.
	 */
	private static void setSmallIcon(Context context, NotificationCompat.Builder builder, Notification notification){
		
		if(notification.getSmallIcon()>0) {
			builder.setSmallIcon(notification.getSmallIcon());
		} else {
			try {		
				
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = ai.metaData;
				
				int defaultSmallIcon = bundle.getInt(Constants.appPackage+"."+Constants.defaultSmallIcon);
				int defaultSmallIconWhite = bundle.getInt(Constants.appPackage+"."+Constants.defaultSmallIconWhite);
				int defaultColor = bundle.getInt(Constants.appPackage+"."+Constants.defaultColor);
				// Masks off the alpha byte and prints six hex digits. For example, 0xFF3366CC
				// becomes "#3366CC", and a missing key (getInt gives 0) becomes "#000000".
				String hexColor = String.format("#%06X", (0xFFFFFF & defaultColor));
				Logger.logWithLevel(Logger.levelOff, "defaultSmallIcon : " + defaultSmallIcon );
				Logger.logWithLevel(Logger.levelOff, "defaultSmallIconWhite : " + defaultSmallIconWhite );
				
				// From Lollipop on, the white icon is tinted. A non-empty colour from the payload
				// wins over the meta-data colour. An unparsable colour string throws inside the
				// try, after the icon is already set, so only the colour is lost.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					builder.setSmallIcon(defaultSmallIconWhite);
					if(notification.getColor()!=null && !notification.getColor().equals("")) {
						builder.setColor(Color.parseColor(notification.getColor()));
					} else {
						builder.setColor(Color.parseColor(hexColor));
					}
					builder.setColorized(true);
				} else {
					builder.setSmallIcon(defaultSmallIcon);
				}
				
			} catch (Exception e) {
				Logger.logWithLevel(Logger.levelOff, e.getMessage());
			}
		}
		
	}
	
	/**
	 * Returns silently when the id is -1 or the title or message is empty. This is the only
	 * filter; getNotification does not check the message.
	 */
	public static void showPushNotification(Context context, Notification notification, Map<String,String> dataMap){
		
		if(notification.getId()==-1)
			return;
		if (TextUtils.isEmpty(notification.getTitle()) ||  TextUtils.isEmpty(notification.getMessage())){
			return;
		}
		
		if(notification.getType()==Notification.INTERACTIVE_PUSH ||
				notification.getType()==Notification.INTERACTIVE_RICH_PUSH ||
				notification.getType()==Notification.RICH_PUSH ||
				notification.getType()==Notification.STANDART_PUSH) {
			
			// All notifications share one channel per package, named after the package with a
			// ".wiapush" suffix.
			String CHANNEL_ID = context.getPackageName()+".wiapush";
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context, CHANNEL_ID);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose id already exists does not change its existing
				// vibration or light settings. The vibrate flag therefore takes effect only the
				// first time the channel is created.
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"default", android.app.NotificationManager.IMPORTANCE_HIGH);
				channel.enableLights(true);
				channel.setLightColor(Color.RED);
				if (notification.isVibrate()){
					long[] pattern = {0, 1000,500,1000};//sleep,vibration,sleep,vibration,..
					channel.setVibrationPattern(pattern);
				}
				channel.enableVibration(notification.isVibrate());
				manager.createNotificationChannel(channel);
			}else{
				if (notification.isVibrate()){
					// Before Oreo, vibration is set per notification: wait 100 ms, vibrate 100 ms,
					// then pause 200 ms.
					long[] pattern = {100, 100, 200};
					builder.setVibrate(pattern);
				}
			}

			builder.setContentTitle(notification.getTitle());
			builder.setContentText(notification.getMessage());
			// The parser replaces a missing or non-http URL with an empty string, so for parsed
			// notifications this check always passes. When the download yields null, the text
			// falls back to the same big-text style as the branch below.
			if(notification.getImageUrl()!=null) {
				Bitmap imageBitmap = DeviceInfo.downloadBitmap(notification.getImageUrl());
				if(imageBitmap == null){
					NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
					bigStyle.setBigContentTitle(notification.getTitle());
					bigStyle.bigText(notification.getMessage());
					builder.setStyle(bigStyle);
				}else {
					NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(imageBitmap).setSummaryText(notification.getMessage());
					builder.setStyle(bigPictureStyle);
				}
			}else {
				NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
				bigStyle.setBigContentTitle(notification.getTitle());
				bigStyle.bigText(notification.getMessage());
				builder.setStyle(bigStyle);
			}

			Logger.logWithLevel(Logger.levelOff, "isAutoCancel"+notification.isAutoCancel());

			// The priority and visibility ints come from the parser's mapping, which matches
			// NotificationCompat's PRIORITY and VISIBILITY values.
			builder.setAutoCancel(notification.isAutoCancel());
			builder.setPriority(notification.getPriority());
			builder.setVisibility(notification.getVisibility());
			builder.setShowWhen(notification.isTime());

			// Actions and icons are applied before build(), because build() copies the builder's
			// state at that moment.
			NotificationFactory.setActions(context, builder, notification);
			NotificationFactory.setLargeIcon(context, builder, notification);
			NotificationFactory.setSmallIcon(context, builder, notification);

			Logger.logWithLevel(Logger.levelOff, "startdart or interactive and rich notify");
			// Posting with an id that is already shown replaces that notification instead of
			// adding another.
			manager.notify(notification.getId(), builder.build());

		} else if(notification.getType()==Notification.INAPP_PUSH) {
			
			// The three keys added below are the ones the Bundle overload of getNotification reads
			// back. The provider is stored as text because it is parsed with Integer.parseInt
			// there.
			Bundle bundle = new Bundle();
			for (Map.Entry<String,String> entry : dataMap.entrySet()){
				bundle.putString(entry.getKey(), entry.getValue());
			}
			
			bundle.putString("messageType", notification.getMessageType());
			bundle.putString("messageId", notification.getMessageId());
			bundle.putString("provider", (notification.getProvider()+""));
			
			Intent inAppIntent = new Intent(context, InAppActivity.class);
			// NEW_TASK is needed because the context may not be an Activity. NO_HISTORY keeps the
			// screen out of the back stack once the user leaves it.
			inAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			inAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			inAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			inAppIntent.putExtra(Constants.dataKey, bundle);
			inAppIntent.putExtra(Constants.notificationId, notification.getNotificationId());
			
			context.startActivity(inAppIntent);
			Logger.logWithLevel(Logger.levelOff, "inapp notify");
			
		} else if(notification.getType()==Notification.GEOFENCE) {
			
		}

	}

	/**
	 * Used when no message envelope exists; the message id and type become empty strings.
	 */
	public static Notification getNotification(Context context, Map<String,String> dataMap, int provider) throws NotificationParseException {
		return getNotification(context, dataMap, "", "", provider);
	}

	/**
	 * Reverses the Bundle built for the in-app path. getString returns null for non-string values,
	 * and a missing provider makes parseInt throw NumberFormatException before any parsing. The
	 * three envelope keys are copied into the map along with the payload.
	 */
	public static Notification getNotification(Context context, Bundle dataMap) throws NotificationParseException {
		String messageId = dataMap.getString("messageId");
		String messageType = dataMap.getString("messageType");
		int provider = Integer.parseInt(dataMap.getString("provider"));
		Map<String, String> dataMapString = new HashMap<>();
		for (String key : dataMap.keySet()) {
			dataMapString.put(key, dataMap.getString(key));
		}
		return getNotification(context, dataMapString, messageId, messageType,provider);
	}

	
	/**
	 * Requires title to be non-null, id to be an integer string, and type to be one of six known
	 * words. A missing or non-numeric id, or a null type, throws inside the try and is rewrapped
	 * below. Every other key is optional.
	 */
	private static Notification getNotification(Context context, Map<String,String> dataMap, String messageId,
			String messageType, int provider) throws NotificationParseException{

		try{
			String title = null;
			title = dataMap.get("title");
			if(title==null){
				throw new NotificationParseException("Notification title missing.");
			}
			
			String message = dataMap.get("message");
			int id = Integer.parseInt(dataMap.get("id"));
			String imageUrl = dataMap.get("imageUrl");

			// Keeps any URL containing "http" anywhere, including "https" ones; anything else
			// becomes an empty string.
			if(imageUrl == null || !imageUrl.contains("http")){
				imageUrl = "";
			}

			String color = dataMap.get("color");
			// Boolean.parseBoolean is true only for "true" in any case, so a missing or misspelled
			// flag means false.
			boolean vibrate = Boolean.parseBoolean(dataMap.get("vibrate"));
			
			boolean time = Boolean.parseBoolean(dataMap.get("time"));
			
			// String.valueOf(null) yields "null", which matches no word, so a missing visibility
			// stays -1 (secret). In the same way, a missing priority stays 0, and "max" gives 2.
			String visibility = String.valueOf(dataMap.get("visibility"));
			int visibilityInt = -1;
			if(visibility.equals("public")) {
				visibilityInt = 1;
			} else if(visibility.equals("private")) {
				visibilityInt = 0;
			} else if(visibility.equals("secret")) {
				visibilityInt = -1;
			}
			
			int priority = 0;
			String priorityStr = String.valueOf(dataMap.get("priority"));
			if(priorityStr.equals("max")) {
				priority = 2;
			} else if(priorityStr.equals("high")) {
				priority = 1;
			} else if(priorityStr.equals("min")) {
				priority = -2;
			} else if(priorityStr.equals("low")) {
				priority = -1;
			} else if(priorityStr.equals("default")) {
				priority = 0;
			}
			
			int type = 0;
			String typeStr = dataMap.get("type");
			if(typeStr.equals("standart")) {
				type = Notification.STANDART_PUSH;
			} else if(typeStr.equals("rich")) {
				type = Notification.RICH_PUSH;
			} else if(typeStr.equals("interactive")) {
				type = Notification.INTERACTIVE_PUSH;
			} else if(typeStr.equals("interactiveAndRich")) {
				type = Notification.INTERACTIVE_RICH_PUSH;
			} else if(typeStr.equals("InApp")) {
				type = Notification.INAPP_PUSH;
			} else if(typeStr.equals("geofence")) {
				type = Notification.GEOFENCE;
			} else {
				throw new NotificationParseException("Notification type not supported.");
			}
			
			boolean autoCancel = Boolean.parseBoolean(dataMap.get("autoCancel"));
			String notificationId = dataMap.get("notificationId");

			String pushScheduledID = dataMap.get("pushScheduledID");
			String location = dataMap.get("location");

			ArrayList<NotificationAction> actionList = new ArrayList<NotificationAction>();
			// Non-object elements are skipped, and an action whose constructor throws
			// NotificationActionParseException is logged and dropped. Malformed JSON or any other
			// exception fails the whole notification through the outer catch. Each action receives
			// the full data map and icon 0.
			if(dataMap.get("actionList")!=null && !dataMap.get("actionList").equals("")) {
				Logger.logWithLevel(Logger.levelOff, "actionList not null");
				JSONArray actions = JSON.parseArray(dataMap.get("actionList"));
				for(Object action : actions){
					if(action instanceof JSONObject) {
						JSONObject object = (JSONObject) action;
						Logger.logWithLevel(Logger.levelOff, object.toJSONString());
						try{
							String name = object.getString("name");
							String actionType = object.getString("actionType");
							String actionType2 = object.getString("type");
							String actionName = object.getString("title");
							String actionUrl = object.getString("url");
							NotificationAction mAction = new NotificationAction(name,actionType,actionType2,actionName,dataMap,0,actionUrl);
							actionList.add(mAction);
						} catch (NotificationActionParseException e) {
							Logger.logWithLevel(Logger.levelOff, e.getMessage());
						}
					}
				}
				Logger.logWithLevel(Logger.levelOff, "actionList process end");
			}
			
			Notification notification = new Notification();
			notification.setAutoCancel(autoCancel);
			notification.setColor(color);
			notification.setImageUrl(imageUrl);
			// -1 is never a positive resource id, so setLargeIcon and setSmallIcon fall back to
			// manifest meta-data.
			notification.setLargeIcon(-1);
			notification.setMessage(message);
			notification.setNotificationId(notificationId);
			notification.setPriority(priority);
			notification.setPushScheduledID(pushScheduledID);
			notification.setVibrate(vibrate);
			notification.setSmallIcon(-1); 
			notification.setTitle(title);
			notification.setVisibility(visibilityInt);
			notification.setNotificationActions(actionList);
			notification.setType(type);
			notification.setTime(time);
			notification.setId(id);
			notification.setLocation(location);
			notification.setMessageId(messageId);
			notification.setMessageType(messageType);
			notification.setProvider(provider);
			notification.setData(dataMap);

			Logger.logWithLevel(Logger.levelOff, "Notification "+JSON.toJSONString(notification));

			return notification;

		}catch(Exception e){
			String message = e.getMessage();
			throw new NotificationParseException(message);
		}

	}
	
}
