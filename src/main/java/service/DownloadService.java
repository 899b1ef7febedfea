/*
 * Runs HTTP file downloads for a bound client and keeps progress and status on each
 * DownloadListBean, which the UI reads. Clients bind, receive the single DownloadBind, and call
 * download or downloadMusic for new items, or startdownload to restart one already listed;
 * down_pause cancels through the handler stored on the bean. New items go to the head of the
 * application-wide pending list, which is saved through JsonApi when a request is issued and again
 * on success. On success a bean leaves the pending list, loses its ".ibar" suffix and joins the
 * sdcard list, and the file is offered to the media scanner and, for packages, to the installer.
 */
package service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.BaseAdapter;

import application.IbarApplication;

import bean.DownloadListBean;
import bean.Musicbean;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

import utils.IbarUtils;
import utils.JsonApi;

public class DownloadService extends Service {
   
	/**
	 * One binder per service instance; every client that binds receives this same object.
	 */
	private DownloadBind dbind = new DownloadBind();
	/**
	 * Reassigned by each download call, so it refers only to the latest request; the per-item
	 * handle that pausing uses is the copy stored on the bean.
	 */
	HttpHandler	handler;
	HttpUtils http;
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("DownloadService",dbind.toString());
		return dbind;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class DownloadBind extends Binder {
		
		/**
		 * Cancels only if a handler was stored, so beans that never started a request are left
		 * untouched. Requests here are issued with resume on, so a later startdownload on the same
		 * bean targets the same file.
		 */
		public void down_pause(DownloadListBean db){
			if (db.getHandler()!=null) {
				db.getHandler().cancel();
			}
		}
		/**
		 * Restarts a bean that is already in the pending list, reusing its stored URL and target
		 * path instead of building a new one. The bean is not added again, and the new handler
		 * replaces the old one so down_pause cancels this request.
		 */
		public void startdownload(final DownloadListBean db,final Activity at){
			http = new HttpUtils();
			// xUtils download with resume on and auto-rename off; every callback writes to the
			// bean, which is where the UI sees progress.
			handler=http.download(db.getPath(), db.getSd_path(), true, false,
					new RequestCallBack<File>() {

						// 开始下载的回调
						@Override
						public void onStart() {
							
							// The speed field doubles as a status line: "conn..." while
							// connecting, the failure message on error, and "Success!" when done.
							db.setSpeed("conn...");
							Log.d("服务进行中", "conn...");
						}

						// 正在下载的回调
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// Integer division truncates to whole megabytes: 5,500,000 bytes gives
							// 5, and anything under 1,048,576 bytes shows 0.
							db.setBar_max(total/1024/1024);
							db.setBar(current/1024/1024);
							Log.d("服务进行中", current+"/"+total);
						}

						// 下载成功的回调
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// The bean leaves the pending list before that list is saved below, so
							// the saved list no longer holds the finished item.
							IbarApplication.getInstance().getDownloadListBeans().remove(db);
							JsonApi.renameFile(db.getSd_path());
							// The path is stripped of ".ibar" before the bean is added to the
							// sdcard list, so that list records the final file name.
							db.setSd_path(db.getSd_path().replace(".ibar", ""));
							IbarApplication.getInstance().setSdcardlist(JsonApi.addonelist(IbarApplication.getInstance().getSdcardlist(),db));
							db.setDown_state(true);
							db.setName(db.getName().replace(".ibar", ""));
							try {
								JsonApi.setDownloadListBeans(at, IbarApplication.getInstance().getDownloadListBeans());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							File ff=new File(db.getSd_path());
							ff.renameTo(new File(db.getSd_path().replace(".ibar", "")));
							// Opens the package installer when ".apk" appears after the first
							// character of the path; download decides by module name instead.
							if(db.getSd_path().indexOf(".apk")>0){
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.fromFile(new File(
											db
													.getSd_path()
													.replace(".ibar", ""))),
									"application/vnd.android.package-archive");
							at.startActivity(intent);
							}
							// Asks the media scanner to index the finished file so other apps can
							// see it.
							Intent scanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							scanIntent.setData(Uri.fromFile(new File(db
									.getSd_path().replace(".ibar", ""))));
							at.sendBroadcast(scanIntent);
							db.setSpeed("Success!");
						}

						// 下载失败的回调
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("服务进行中", msg);
							db.setSpeed(msg);
						}

					});
			db.setHandler(handler);
			
		}
		/**
		 * Starts a new download: builds the target path from module and name, puts the bean at
		 * index 0 of the shared pending list, and saves the list once the request is issued.
		 */
		public void download(final String module,final DownloadListBean db,final Activity at){
			http = new HttpUtils();
			final ArrayList<DownloadListBean> ab = IbarApplication
					.getInstance().getDownloadListBeans();
			String path = db.getPath();
			final String file_name = getFilePath(module, db.getName());
			ab.add(0, db);
			// The same object as db, since it was just inserted at index 0.
			final DownloadListBean downbean = ab.get(0);
			Log.d("服务中的url：", path);
			handler = http.download(path, file_name, true, false,
					new RequestCallBack<File>() {

						// 开始下载的回调
						@Override
						public void onStart() {
							downbean.setSpeed("conn...");
							Log.d("服务进行中", "conn...");
						}

						// 正在下载的回调
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							downbean.setBar_max(total / 1024 / 1024);
							downbean.setBar(current / 1024 / 1024);
							Log.d("服务进行中", current + "/" + total);
						}

						// 下载成功的回调
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							IbarApplication.getInstance()
									.getDownloadListBeans().remove(downbean);
							JsonApi.renameFile(downbean.getSd_path());
							downbean.setSd_path(downbean.getSd_path().replace(
									".ibar", ""));
							IbarApplication
									.getInstance()
									.setSdcardlist(
											JsonApi.addonelist(IbarApplication
													.getInstance()
													.getSdcardlist(), downbean));
							downbean.setDown_state(true);
							downbean.setName(downbean.getName().replace(
									".ibar", ""));
							try {
								// Saves the captured list, which is the same shared list the bean
								// was removed from above.
								JsonApi.setDownloadListBeans(at, ab);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// file_name still carries any ".ibar" suffix, so this rename moves the
							// file to the stripped name the bean now records.
							File ff = new File(file_name);
							ff.renameTo(new File(file_name.replace(".ibar", "")));
							// endsWith matches any module name ending in "games", not only the
							// exact string.
							if (module.endsWith("games")) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.fromFile(new File(file_name.replace(".ibar", ""))),
										"application/vnd.android.package-archive");
								at.startActivity(intent);
							}
							Intent scanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							scanIntent.setData(Uri
									.fromFile(new File(file_name.replace(
											".ibar", ""))));
							at.sendBroadcast(scanIntent);
							downbean.setSpeed("Success!");
						}

						// 下载失败的回调
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("服务进行中", msg);
							downbean.setSpeed(msg);
						}

					});
			// Set after the request is issued; onSuccess later reads this path to rename and
			// record the file.
			downbean.setSd_path(file_name);
			downbean.setHandler(handler);
			try {
				JsonApi.setDownloadListBeans(at, ab);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		/**
		 * Same flow as download, but on every progress and success callback it also updates the
		 * given Musicbean and refreshes the adapter that shows it.
		 */
		public void downloadMusic(final String module,final DownloadListBean db,final Activity at,final BaseAdapter adapter,final Musicbean musicbean){
			http = new HttpUtils();
			final ArrayList<DownloadListBean> ab = IbarApplication
					.getInstance().getDownloadListBeans();
			String path = db.getPath();
			final String file_name = getFilePath(module, db.getName());
			ab.add(0, db);
			final DownloadListBean downbean = ab.get(0);
			Log.d("服务中的url：", path);
			handler = http.download(path, file_name, true, false,
					new RequestCallBack<File>() {

						// 开始下载的回调
						@Override
						public void onStart() {
							downbean.setSpeed("conn...");
							Log.d("服务进行中", "conn...");
						}

						// 正在下载的回调
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							downbean.setBar_max(total / 1024 / 1024);
							downbean.setBar(current / 1024 / 1024);
							Log.d("服务进行中", current + "/" + total);
							// Percentage from the float ratio: 3,000,000 of 12,000,000 bytes gives
							// 25; a zero or unknown total gives 0 instead of dividing by zero.
							int pro=total>0?(int)((float)current/(float)total*100):0;
							musicbean.setPro(pro);
							adapter.notifyDataSetChanged();
						}

						// 下载成功的回调
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// The music entry is set to state 2 and its list redrawn before the
							// shared completion steps run.
							musicbean.setDown_state(2);
							adapter.notifyDataSetChanged();
							IbarApplication.getInstance()
									.getDownloadListBeans().remove(downbean);
							JsonApi.renameFile(downbean.getSd_path());
							downbean.setSd_path(downbean.getSd_path().replace(
									".ibar", ""));
							IbarApplication
									.getInstance()
									.setSdcardlist(
											JsonApi.addonelist(IbarApplication
													.getInstance()
													.getSdcardlist(), downbean));
							downbean.setDown_state(true);
							downbean.setName(downbean.getName().replace(
									".ibar", ""));
							try {
								JsonApi.setDownloadListBeans(at, ab);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							File ff = new File(file_name);
							ff.renameTo(new File(file_name.replace(".ibar", "")));
							if (module.endsWith("games")) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.fromFile(new File(file_name.replace(".ibar", ""))),
										"application/vnd.android.package-archive");
								at.startActivity(intent);
							}
							Intent scanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							scanIntent.setData(Uri
									.fromFile(new File(file_name.replace(
											".ibar", ""))));
							at.sendBroadcast(scanIntent);
							downbean.setSpeed("Success!");
						}

						// 下载失败的回调
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("服务进行中", msg);
							downbean.setSpeed(msg);
						}

					});
			downbean.setSd_path(file_name);
			downbean.setHandler(handler);
			try {
				JsonApi.setDownloadListBeans(at, ab);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		/**
		 * For the five known modules, builds savePAth + module + "/" + the name passed through
		 * IbarUtils.stringFilter. Any other module gets the base path back with nothing appended.
		 * Example: module "musics" and a name the filter leaves unchanged, "song.ibar", gives
		 * savePAth + "musics/song.ibar".
		 */
		public String getFilePath(String module, String name) {
			String s = IbarUtils.stringFilter(name);
			String sdcardPath = IbarUtils.savePAth;
			if (module.equals("movies")) {
				sdcardPath += "movies" + "/" + s;
			} else if (module.equals("musics")) {
				sdcardPath += "musics" + "/" + s;
			}
			if (module.equals("music_videos")) {
				sdcardPath += "music_videos" + "/" + s;
			}
			if (module.equals("video_clips")) {
				sdcardPath += "video_clips" + "/" + s;
			} else if (module.equals("games")) {
				sdcardPath += "games" + "/" + s;
			}
			return sdcardPath;
		}

	}

}
