package com.qualavik.ighcompact3.misc;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.speech.tts.TextToSpeech;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.Locale;
import java.util.Random;

//class GPPushService, which handles the push notifications in the background, intiating when a push is received.
public class GPPushService extends FirebaseMessagingService implements TextToSpeech.OnInitListener
{
	/**
	 * Recreated on every speakOut call and shut down either by its delayed thread or by onDestroy.
	 */
	private TextToSpeech tts;
	
	//If init was successful for TTS...
	public int ttsResult = 0;
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		try
		{
			//Get the message, sender and index
			String message = GPHelper.hexToString(remoteMessage.getData().get("message"));
			String sender = GPHelper.hexToString(remoteMessage.getData().get("fromt"));
			String gpIndex = remoteMessage.getData().get("gpindex"); 
			// Ids fall in 100-199, so a new push usually gets its own notification; two pushes
			// that draw the same id replace each other.
			int idx = new Random().nextInt(100) + 100;
			
			//prepare the notification builder fro the push notification
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "push_notification_id");
			mBuilder.setContentTitle(sender);
			mBuilder.setContentText(message);
			mBuilder.setDefaults(1);
			mBuilder.setSmallIcon(R.drawable.app_icon)
					.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
			mBuilder.setOnlyAlertOnce(false);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			
			//Notify
			int notificationId = idx;
			mNotificationManager.notify(notificationId, mBuilder.build());
			
			//check if there's a setting for reading out loud the push notifications
			SharedPreferences pref = getSharedPreferences("com.qualavik.ighcompact", MODE_PRIVATE);
			// Both settings default to false, so nothing is spoken unless one was turned on.
			boolean speakPush = pref.getBoolean("speakPush", false);
			boolean speakPushSender = pref.getBoolean("speakPushSender", false);
			
			//If at least one of the speak settings is on, build the text to speak
			if(speakPush || speakPushSender)
			{
				// The sender, cut down to letters, is spoken before the message.
				String toSpeak = "";
				
				//If the user added the sender to the spoke push
				if(speakPushSender)
					toSpeak += filterNumbers(sender);
					
				//Message too
				if(speakPush)
					toSpeak += message;
				
				speakOut(toSpeak);
				
				//Sleep until push is read (async) (sleep and then shutdown the TTS engine)
				try
				{
					// This 7 s wait covers speakOut's wait of up to 1 s for init plus its 5 s
					// delay before shutdown.
					Thread.sleep(7000);
				}catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	
	//Will take out all non-alphabetic characters in a string
	private String filterNumbers(String filter)
	{
		// Keeps letters only, e.g. "Door 3!" becomes "Door ". An input with no letters returns ""
		// with no trailing space.
		String toSend = "";
		
		//Search for characters in string, and collect only those who are alphabetical
		for(int i = 0; i < filter.length(); i ++)
		{
			if(Character.isAlphabetic(filter.charAt(i)))
				toSend += filter.charAt(i);
		}
		
		//If we got characters, add a space at the en, to divide between this string and what will be spoken next.
		if(toSend.length() > 0)
			toSend += " ";
		
		return toSend;
	}

	@Override
	public void onInit(int i)
	{
		// Any result moves ttsResult away from 999, which lets the waiting speak thread go on.
		if (i == TextToSpeech.SUCCESS)
		{
			ttsResult = 1;
			tts.setLanguage(Locale.US);
		}
		else
			ttsResult = 0;
	}
	
	//Speak out the text input
	private void speakOut(final String text)
	{
		// 999 marks init as pending until onInit replaces it.
		ttsResult = 999;

		tts = new TextToSpeech(this, this);
		
		//Use async
		new Thread(new Runnable() {
				@Override
				public void run() {
					
					int waitTime = 0;
					// Polls every 10 ms, up to 100 times (about 1 s). speak is then called whether
					// init succeeded, failed or timed out.
					while(ttsResult == 999 && waitTime < 100)
					{
						waitTime++;
						try	{Thread.sleep(10);} catch (InterruptedException e) {e.printStackTrace();}
					}
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							
							try{
								//Sleep until push is read (async) (sleep and then shutdown the TTS engine)
								Thread.sleep(5000);
								
								//Shutdown TTS, so that it will not lefto any leak
								if(tts != null){
									tts.shutdown();
								}
								
							}catch(Exception ex){}
						}
					}).start();
					
				}
			}).start();

	}
	
	@Override
	public void onDestroy()
	{
		try
		{
			// Also releases the engine if the service goes away before the delayed shutdown runs.
			if(tts != null)
				tts.shutdown();
		}catch(Exception ex){}
		
		super.onDestroy();
	}
}
