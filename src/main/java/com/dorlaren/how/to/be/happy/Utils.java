/*
 * Keeps the message array, loaded once from resources, in static state, along with the init flag
 * that Main and ProgressThread poll. Also holds the int constants used as MODE and ACTION intent
 * extras. getMessages returns the shared array for VIEW, or a new array filtered by
 * SettingsService favorites for any other mode.
 */
package com.dorlaren.how.to.be.happy;

import android.content.Context;

import java.util.ArrayList;

public class Utils {

	private static String[] messages;
	private static boolean init = false;
	
	public static class MODE {
		public static final int VIEW = 0;
		public static final int FAVORITES = 1;
	}
	
	public static class Action {
		
		public final static int ALL = 0;
		public final static int CONTINIUE = 1;
		public final static int RANDOM = 2;
	}
	
	public static void initMessages(Context context) {
		if (!init) {
			messages = context.getResources().getStringArray(R.array.messages);
			// The flag is set only after the array is assigned.
			init = true;
		}
	}
	
	public static String[] getMessages(Context context, int mode) {
		String[] result = null;
		if (mode == MODE.VIEW) {
			// Returns the shared array itself, not a copy.
			result = messages;
		} else {
			int size = messages.length;
			ArrayList<String> favotites = new ArrayList<String>();
			SettingsService s = SettingsService.getInstance(context);
			for (int i = 0; i < size; i++) {
				if (s.isMessageFavorite(messages[i].hashCode())) {
					favotites.add(messages[i]);
				}
			}
			// A placeholder entry keeps the list from being empty, so index 0 stays valid in
			// FrameActivity.
			if (favotites.size() == 0) {
				favotites.add("No items");
			}
			result = favotites.toArray(new String[favotites.size()]);
		}
		return result;
	}
	
	public static boolean isMessagesInit() {
		return init;
	}
}
