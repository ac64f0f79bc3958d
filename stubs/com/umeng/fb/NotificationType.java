// Plain stand-in for the umeng feedback service's notice kinds (com.umeng.fb), which is not rebuilt.
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
