/*
 * Opens a link by starting an ACTION_VIEW intent for its URI, in whichever app handles it.
 */
package com.alsavo.commons.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DDController {

	public static void switchWindow(Context context, String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// A context that is not an Activity, such as the application context, needs a new task to
		// start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
