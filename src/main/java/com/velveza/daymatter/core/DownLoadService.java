/*
 * Downloads installer packages in a started service, running up to ten transfers at once on
 * background threads with one progress notification each. onStartCommand builds the shared maps
 * and ten slots on first use. startDownload then claims a free slot, whose notification id keys
 * both the notification and its custom view, posts a 0% update and starts a DownloadThread. Each
 * thread streams the response into a file under the app's external files directory and sends
 * Bundles to DownloadHandler, which runs on the main looper: what 3 redraws progress, what 2
 * clears the notification, frees the slot and opens the installer, and what 4 clears and frees
 * after a failure.
 */
package com.velveza.daymatter.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velveza.daymatter.R;
import com.velveza.daymatter.transfer.TransferLock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadService extends Service {

	private DownloadHandler downloadHandler;
	private NotificationManager notificationManager;
	String downloadUrl;
	String apkName;
	/**
	 * When true, each running transfer stops after its current chunk and deletes its partial file
	 * instead of offering it for install.
	 */
	private boolean cancelled = false;

	// 并发下载的任务
	private static final String APP_NAME = "daymatter";
	/**
	 * One notification id per slot; the ten entries set the concurrent download limit, and the
	 * handler finds a slot again by matching these ids.
	 */
	private int[] notifyIds = new int[] { 1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009 };
	/**
	 * Guarded by slotLock; built lazily in onStartCommand and set to null in onDestroy.
	 */
	private ArrayList<DownloadSlot> taskSlots = null;

	/**
	 * startLock serializes startDownload calls, slotLock guards the busy flags and
	 * notificationLock guards the notifications map.
	 */
	private Object startLock = new Object();
	private Object slotLock = new Object();
	private Object notificationLock = new Object();
	private HashMap<Integer, Notification> notifications = null;
	private HashMap<Integer, RemoteViews> notificationViews = null;

	/**
	 * A concurrency slot: busy is set when startDownload hands out its notifyId and cleared by the
	 * handler on completion (what 2) or failure (what 4).
	 */
	class DownloadSlot {
		public DownloadSlot(int id) {
			notifyId = id;
		}

		boolean busy = false;
		int notifyId = -1;
	}

	/**
	 * Receives messages from download threads; each msg.obj is a Bundle whose "notifyId" selects
	 * the notification and slot to act on.
	 */
	class DownloadHandler extends Handler {
		private Context context;

		public DownloadHandler(Looper looper, Context context) {
			super(looper);

			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg == null) {
				return;
			}

			// Every message reaching this point must carry a Bundle, since the cast happens before
			// the switch.
			Bundle bundle = (Bundle) msg.obj;
			int notifyId = bundle.getInt("notifyId");
			String name = bundle.getString("name");

			switch (msg.what) {
			case 0:
				// Toast
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// 完成了
				// 取消通知
				notificationManager.cancel(notifyId);

				synchronized (notificationLock) {
					notifications.remove(notifyId);
				}

				// The completed download written by DownloadThread, carried as a Serializable in
				// the Bundle.
				File tempFile = (File) bundle.getSerializable("tempFile");
				installApk(tempFile, context);

				// Releasing the slot lets a later startDownload reuse this notification id.
				synchronized (slotLock) {
					for (DownloadSlot slot : taskSlots) {
						if (slot.notifyId == notifyId) {
							// 释放槽位
							slot.busy = false;
							break;
						}
					}
				}
				break;
			case 3:
				// 刷新进度
				int precent = bundle.getInt("precent");
				synchronized (notificationLock) {
					Notification notification = notifications.get(notifyId);

					// The same RemoteViews stored by startDownload is updated and reassigned on
					// every refresh, so one view object holds the latest text and bar.
					RemoteViews remoteView = notificationViews.get(notifyId);
					remoteView.setTextViewText(R.id.downloadapk_tvProcess, "已下载" + precent + "%");
					remoteView.setProgressBar(R.id.downloadapk_pbDownload, 100, precent, false);
					notification.contentView = remoteView;

					notificationManager.notify(notifyId, notification);
				}
				break;
			case 4:
				notificationManager.cancel(notifyId);

				// 下载失败，取消通知
				synchronized (notificationLock) {
					notifications.remove(notifyId);
				}

				synchronized (slotLock) {
					for (DownloadSlot slot : taskSlots) {
						if (slot.notifyId == notifyId) {
							// 释放槽位
							slot.busy = false;
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One transfer per thread; the slot's notifyId is carried in every message it sends.
	 */
	class DownloadThread extends Thread {
		private int notifyId;
		private String url;
		private String name;
		/**
		 * Last percent reported; updates go out only when progress advances by at least 5 points,
		 * so a file yields about twenty redraws.
		 */
		private int lastPercent;
		private File tempFile = null;

		public DownloadThread(String name, String url, int notifyId) {
			this.notifyId = notifyId;
			this.url = url;
			this.name = name;
			this.lastPercent = 0;
		}

		@Override
		public void run() {
			BufferedOutputStream bos=null;
			InputStream instream=null;
			HttpEntity entity=null;
			FileOutputStream outputStream=null;
			BufferedInputStream bis=null;
			HttpClient httpClient=null;
			Bundle bundle = new Bundle();
			try {
				httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);

				entity = httpResponse.getEntity();
				// If the server sends no length this is -1, the percent below comes out negative,
				// and no progress messages are sent.
				long totalSize = entity.getContentLength();

				instream = entity.getContent();

				if (instream != null) {
					// 在应用自己的目录里创建文件，不放在共享存储
					File appDir = new File(getExternalFilesDir(null), "App");

					if (!appDir.exists() && !appDir.isDirectory()) {
						appDir.mkdirs();
					}

					// The file name is the URL text after its last slash, e.g.
					// ".../files/app-1.2.apk" gives "app-1.2.apk"; an existing file of that name
					// is deleted first.
					tempFile = new File(appDir, url.substring(url.lastIndexOf("/") + 1));

					if (tempFile.exists()) {
						tempFile.delete();
					}

					tempFile.createNewFile();

					bis = new BufferedInputStream(instream);
					outputStream = new FileOutputStream(tempFile);
					bos = new BufferedOutputStream(outputStream);

					long currentPosition = 0;
					int tempReadSize = 0;// 每次读字节
					byte temp[] = new byte[1024];
					int percent = 0;

					// The cancelled flag is checked after each read of up to 1024 bytes, so a
					// cancel takes effect within one chunk.
					while ((tempReadSize = bis.read(temp)) != -1 && !cancelled) {
						// TransferLock is set false while bytes are moving and true again once
						// streams close or any exception is caught.
						TransferLock.getInstance().setLock(false);
						bos.write(temp, 0, tempReadSize);

						currentPosition += tempReadSize;

						// Example: 30,720 of 204,800 bytes gives 0.15 × 100 = 15; with lastPercent
						// 10 the difference is 5, so a what-3 update goes out.
						percent = (int) ((currentPosition / (double) totalSize) * 100);
						if ((percent - lastPercent) >= 5) {
							lastPercent = percent;
							bundle = new Bundle();

							bundle.putInt("notifyId", notifyId);
							bundle.putInt("precent", percent);
							bundle.putString("name", name);
							Message msg = downloadHandler.obtainMessage(3, bundle);
							downloadHandler.sendMessage(msg);
						}
					}

					bos.flush();
					bos.close();
					outputStream.flush();
					outputStream.close();

					instream.close();

					bis.close();
					TransferLock.getInstance().setLock(true);
				}

				// A finished, uncancelled transfer hands the file to the handler for install; a
				// cancelled one removes the partial file.
				if (!cancelled) {
					bundle = new Bundle();

					bundle.putInt("notifyId", notifyId);
					bundle.putSerializable("tempFile", tempFile);
					bundle.putString("name", name);
					Message msg = downloadHandler.obtainMessage(2, bundle);
					downloadHandler.sendMessage(msg);
				} else {
					// 被中断了，删除当前的文件
					tempFile.delete();
				}
			} catch (ClientProtocolException e) {
				// All three catch blocks send the same what-4 message so the handler cancels the
				// notification and frees the slot.
				TransferLock.getInstance().setLock(true);
				bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putInt("notifyId", notifyId);
				bundle.putString("Exception", "下载更新文件失败");
				Message msg = downloadHandler.obtainMessage(4, bundle);
				downloadHandler.sendMessage(msg);
			} catch (IOException e) {
				TransferLock.getInstance().setLock(true);
				bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putInt("notifyId", notifyId);
				bundle.putString("Exception", "下载更新文件失败");
				Message msg = downloadHandler.obtainMessage(4, bundle);
				downloadHandler.sendMessage(msg);
			} catch (Exception e) {
				TransferLock.getInstance().setLock(true);
				bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putInt("notifyId", notifyId);
				bundle.putString("Exception", "下载更新文件失败");
				Message msg = downloadHandler.obtainMessage(4, bundle);
				downloadHandler.sendMessage(msg);
			} finally {
				// 出错时也关闭文件，并关闭连接
				try {
					// On an error path this is the only close of the file stream; after a normal
					// close, closing again has no effect.
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
				}
				// Shutting down the connection manager releases the connection whether the
				// transfer finished, failed or was cancelled.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; binding returns null.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes when the system restarts the service after its process was killed;
		// START_NOT_STICKY keeps it from being restarted again with no request.
		if (intent == null) {
			// 进程被杀后系统重启服务，没有下载请求
			return START_NOT_STICKY;
		}
		Bundle bundle = intent.getExtras();
		downloadUrl = bundle.getString("Url");
		apkName = bundle.getString("apkName");
		notificationManager = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
		// Threads read this field each time they post, so messages go to the newest handler; all
		// handlers share the service's maps, so any of them gives the same result.
		downloadHandler = new DownloadHandler(Looper.myLooper(), this);

		if (notifications == null) {
			notifications = new HashMap<Integer, Notification>();
		}

		if (notificationViews == null) {
			notificationViews = new HashMap<Integer, RemoteViews>();
		}

		// Slots are created once per service instance in notifyIds order, so the lowest free id is
		// picked first.
		if (taskSlots == null) {
			taskSlots = new ArrayList<DownLoadService.DownloadSlot>();

			for (int i = 0; i < notifyIds.length; i++) {
				DownloadSlot slot = new DownloadSlot(notifyIds[i]);
				taskSlots.add(slot);
			}
		}

		synchronized (startLock) {
			startDownload(downloadUrl, apkName);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload(String downloadUrl, String name) {
		// A missing "Url" extra starts nothing and claims no slot.
		if (downloadUrl == null) {
			return;
		}

		// 找一个空闲的槽位
		int notifyId = -1;
		synchronized (slotLock) {
			for (DownloadSlot slot : taskSlots) {
				if (!slot.busy) {
					notifyId = slot.notifyId;
					slot.busy = true;
					break;
				}
			}
		}

		// With all ten slots busy the request is dropped with a toast, not queued.
		if (notifyId == -1) {
			Toast.makeText(getApplicationContext(), "仅最多同时下载10个安装包", Toast.LENGTH_SHORT).show();
			return;
		}

		// The custom view carries only the name and logo here; its progress text and bar are
		// filled in by the handler.
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = "下载中华老黄历安装包";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;

		RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.downloadapk);
		remoteView.setTextViewText(R.id.downloadapk_name, "中华老黄历");
		remoteView.setImageViewResource(R.id.downloadapk_ivLogo, R.drawable.downloadapk);

		notification.contentView = remoteView;
		notificationViews.put(notifyId, remoteView);

		synchronized (notificationLock) {
			notifications.put(notifyId, notification);
		}

		// 显示通知
		notificationManager.notify(notifyId, notification);

		// 异步更新进度
		Bundle bundle = new Bundle();
		bundle.putInt("notifyId", notifyId);
		bundle.putInt("precent", 0);
		bundle.putString("name", name);
		// Posting the 0% update through the handler draws the initial text and bar by the same
		// path as later updates.
		Message handlerMessage = downloadHandler.obtainMessage(3, bundle);
		downloadHandler.sendMessage(handlerMessage);

		// 开始啦
		startDownloadThread(name, downloadUrl, notifyId);
	}
	
    /**
     * Empties and drops the maps and slot list; a later onStartCommand rebuilds them.
     */
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
  
        // 内存回收了啊
        if (notifications != null) {
        	notifications.clear();
        }
        
        notifications = null;

        if (taskSlots != null) {
        	taskSlots.clear();
        }
        
        taskSlots = null;

        if (notificationViews != null) {
        	notificationViews.clear();
        }
        
        notificationViews = null;
    } 

	private void startDownloadThread(String name, String url, int notifyId) {
		DownloadThread downloadThread = new DownloadThread(name, url, notifyId);
		downloadThread.start();
	}

	/**
	 * Opens the system installer on a file Uri of the downloaded package; FLAG_ACTIVITY_NEW_TASK
	 * is needed because startActivity is called from a Service context.
	 */
	private void installApk(File tmpFile, Context context) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(tmpFile), "application/vnd.android.package-archive");

		context.startActivity(intent);
	}
}
