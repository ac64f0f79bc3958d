// Plain stand-in for the umeng feedback service (com.umeng.fb), which is not rebuilt: opening it
// only tells the user that feedback is not available; reply notifications are never sent.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public final class FeedbackAgent {
	private FeedbackAgent() {
	}

	/** Opens the feedback service. */
	public static void open(Context context) {
		Toast.makeText(context, "反馈服务不可用", Toast.LENGTH_SHORT).show();
	}

	/** Turns on notices of new replies, shown the given way. */
	public static void enableReplyNotices(Context context, NotificationType type) {
	}
}
