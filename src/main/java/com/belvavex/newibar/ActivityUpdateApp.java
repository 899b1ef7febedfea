/*
 * Downloads an application package from the server's base URL to a fixed path on external storage
 * and shows progress in a horizontal bar. The finished file goes to the system installer only when
 * isSignedLikeThisApp finds that it carries this app's package name and the same signatures as the
 * installed app. Otherwise the file is deleted and a failure toast is shown. initView must run
 * before initData, because the download callbacks write to the progress bar that initView looks
 * up.
 */
package com.belvavex.newibar;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import application.IbarApplication;

import base.BaseActivity;

import com.belvavex.newibar0.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import customview.HorizontalProgressBarWithNumber;

import java.io.File;
import java.util.Arrays;

public class ActivityUpdateApp extends BaseActivity{

	
	/**
	 * Set in initView and updated from onLoading as the download advances.
	 */
	private HorizontalProgressBarWithNumber pro;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_updateapp);
		pro = (HorizontalProgressBarWithNumber) findViewById(R.id.updateapp_pro);
	}

	@Override
	protected void initData() {
		updateapp();
	}

    private void updateapp(){
		
		HttpUtils http = new HttpUtils();
		
		RequestParams params = new RequestParams(); 
		params.addHeader("Accept", "application/json"); 
		params.addHeader("Content-Type", "application/json");		
		// The request names the device by the MAC address and location held in the application
		// singleton.
		params.addHeader("Device-Authentication", IbarApplication.getInstance().getMacAddress()); 
		params.addHeader("Device-Country", IbarApplication.getInstance().getLocation());
		
		String rootpath = Environment.getExternalStorageDirectory().toString();
		// Each update uses this one path, so any file from an earlier attempt is deleted first and
		// the new download starts from an empty file.
		final String file_path =   rootpath+ "/ibar" + "/iBar.apk";	
		File fl =new File(file_path);
		if(fl!=null){
			fl.delete();
		}
		http.download(IbarApplication.getInstance().getBASE_URL()+"/iBar.apk",
				file_path,
				params,
				true,
				true,
				new RequestCallBack<File>() {
			
			@Override
			public void onStart() {
				showToast("start update,please wait...");
				Log.d("", "start");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("",total +"/"+current);
				// The fraction is computed in float before scaling. For example, current 512 of
				// total 2048 gives 0.25 * 100 = 25.
				int pr = (int) (((float)current/((float)total)) * 100);
				pro.setProgress(pr);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// hand the downloaded package to the system installer
				File ff = new File(file_path);
				// A package that fails the signature check is removed from storage so it cannot be
				// installed later.
				if (!isSignedLikeThisApp(file_path)) {
					ff.delete();
					showToast("update failure..");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(ff),"application/vnd.android.package-archive");
				startActivity(intent);
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("",IbarApplication.getInstance().getBASE_URL()+"/iBar.apk");
				Log.d("", msg);
				showToast("update failure..");
			}

			
		});
	}

	/**
	 * Returns false if the archive cannot be read, has no signatures, or names another package.
	 * Otherwise Arrays.equals compares its signatures element by element with the installed app's,
	 * so both count and order must match.
	 */
	private boolean isSignedLikeThisApp(String path) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package cannot be found, the archive is treated as not matching.
			return false;
		}
	}
}
