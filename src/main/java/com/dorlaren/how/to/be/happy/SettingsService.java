/*
 * Single wrapper over one private SharedPreferences file that holds the last viewed message index
 * and a flag for each favorite message. The first context passed to getInstance is the one used.
 * Favorite keys are the decimal string of a message's hashCode, with a value of 1 or 0.
 */
package com.dorlaren.how.to.be.happy;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsService {
	
	private SharedPreferences mSettings;
	private static final String PREFS_NAME = "101deathquotes_settings";
	private static SettingsService sInstance;
	
	private static final String INDEX_MESSAGE = "index_message";

	private SettingsService(Context context){
		mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public static SettingsService getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SettingsService(context);
		}
		return sInstance;
	}
	
	public int getMessageIndex() {
		return mSettings.getInt(INDEX_MESSAGE, 0);
	}
	
	public void saveMessageIndex(int value) {
		SharedPreferences.Editor settingsEditor = mSettings.edit();
		settingsEditor.putInt(INDEX_MESSAGE, value);
		// Writes before returning, so the index is already stored when onPause returns.
		settingsEditor.commit();
	}
	
	public void setFavoriteMessage(int msgId, boolean isFavorite) {
		SharedPreferences.Editor settingsEditor = mSettings.edit();
		// For example, hashCode -123 is stored under "-123". Clearing stores 0 instead of removing
		// the key, and isMessageFavorite treats 0 and a missing key the same way.
		settingsEditor.putInt("" + msgId, isFavorite ? 1 : 0);
		settingsEditor.commit();
	}
	
	public boolean isMessageFavorite(int msgId) {
		return (mSettings.getInt("" + msgId, 0) == 1);
	}
}
