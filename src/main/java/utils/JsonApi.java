/*
 * Static helpers for an Android app's downloads: they scan module folders on storage volumes, keep
 * a download list and a chosen download path in SharedPreferences, read and write small text files
 * under the external "ibar" folder, and format dates and sizes. The download list is stored as one
 * JSON array string of objects with name, path, sd_path, down_state and module; write appends to
 * it, remeArraylist removes by position, setDownloadListBeans replaces it and getDownloadListBeans
 * reads back the unfinished entries. The saved path from setdowpath feeds fileIsExists and,
 * through setneicun, the choice of enabled storage volume.
 */
package utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import application.IbarApplication;

import bean.DownloadListBean;
import bean.FileBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonApi {

	/** 
	 * 遍历各存储路径下各模块目录，列出不以.ibar结尾的文件
	 * @param ac
	 * @return
	 */
	public static ArrayList<FileBean> getsccardlist(Activity ac){
		String[] mokuais =new String[]{"movies","musics","music_videos","video_clips","games"};
	     ArrayList<FileBean> list=new ArrayList<FileBean>();
		for (int i = 0; i < mokuais.length; i++) {
			// The volume list is the application's Downloadpath when set; otherwise setneicun
			// builds it again on every pass of the module loop.
			ArrayList<StorageInfo> ss= IbarApplication.getInstance().Downloadpath!=null?
					IbarApplication.getInstance().Downloadpath:setneicun(ac);
			for (int x = 0; x < ss.size(); x++) {
			// listFiles gives null when the folder is missing or is not a directory. The fallback
			// joins the module name straight onto the root, which matches when the root already
			// ends in a separator, as setneicun's "/ibar/" roots do.
			File[] file =new File(ss.get(x).getPath()+"/ibar/"+mokuais[i]).listFiles();
			if (file==null) {
				file =new File(ss.get(x).getPath()+mokuais[i]).listFiles();
			}
			if (file!=null) {
				for (int j = 0; j < file.length; j++) {
					FileBean f = new FileBean();
					f.setPath(file[j].getPath());
					f.setFileName(file[j].getName());
					// Files still ending in ".ibar" get a FileBean, but it is never added to the
					// list.
					if (file[j].getName().endsWith(".ibar")) {
					} else {
				        long time = file[j].lastModified();
				        // "hh" is the 12-hour field and the pattern has no AM/PM marker, so 13:05
				        // and 01:05 both print as 01:05.
				        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				        String ctime = formatter.format(new Date(time));
				        f.setFiletime(ctime);
						f.setFileName(file[j].getName());
						f.setMokuai(mokuais[i]);
						list.add(f);
					}
				}
			}
			}
		}
		return list;
	}

	/**
	 * The name goes through IbarUtils.stringFilter and is looked up in the "musics" folder under
	 * the saved download path, so that path must end with a separator. Any exception gives false.
	 */
	public static boolean fileIsExists(Activity a,String s){  
		boolean flag = false;  
		 String ss = IbarUtils.stringFilter(s);
		try{  
			File f=new File(getdowpath(a)+"musics"+"/"+ss);  
			if(f.exists()){  
				flag = true;  
			}  
		}catch (Exception e) {  
			flag = false;  
		}  
		return flag;  
	} 

	
	/**
	 * Appends to and returns the same list object that was passed in. The display name comes from
	 * the bean's name with its last five characters removed, not from the file on disk.
	 */
	public static ArrayList<FileBean> addonelist(ArrayList<FileBean> arrlist,DownloadListBean dBean) {
		String[] mokuais =new String[]{"movies","musics","music_videos","video_clips","games"};
		ArrayList<FileBean> list=arrlist;
		File file =new File(dBean.getSd_path());
		FileBean f = new FileBean();
		f.setPath(file.getPath());
		f.setFileName(file.getName());
		// While the file on disk still has the ".ibar" suffix, nothing is added.
		if (file.getName().endsWith(".ibar")) {
		} else {
	        long time = file.lastModified();
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	        String ctime = formatter.format(new Date(time));
	        f.setFiletime(ctime);
			f.setFileName(quhouzhui(dBean.getName()));
			f.setMokuai(dBean.getModule());
			list.add(f);
		}
		return list;
	}

	/**
	 * Returns a new array without the element at index, e.g. ["a","b","c"] with index 1 gives
	 * ["a","c"]. When index is at or past the end, the same array instance comes back unchanged.
	 */
	public static JSONArray jsonArrayRemove(int index,JSONArray jsonArray) throws JSONException{
		JSONArray jj = new JSONArray();  
		if (jsonArray.length()>index) {
			for(int i = 0; i < jsonArray.length(); i++) {  
				if(i != index) {  
					jj.put(jsonArray.get(i));  
				}  
			}  
			return jj;
		}else {
			return jj=jsonArray;
		}
	}  
	
	/**
	 * Cuts the last five characters whenever the string is longer than ".ibar", without checking
	 * the ending, e.g. "song.ibar" becomes "song" and "abcdefg" becomes "ab". Strings of five
	 * characters or fewer pass through unchanged.
	 */
	public static String quhouzhui(String s){
		if (s.length()>".ibar".length()) {
			s= s.substring(0, s.length()-".ibar".length());
		}
		return s;
	}
	
	/**
	 * Read, append and commit. commit writes synchronously, so the next read in the same process
	 * sees the new entry.
	 */
	public static void write(Activity ac,DownloadListBean bean ) throws JSONException {
		SharedPreferences shareshow = ac.getSharedPreferences(QLApi.SP_DOWLOAD, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareshow.edit();
		JSONArray jsonArray = new JSONArray(shareshow.getString(QLApi.SP_DOWLOAD_Name, "[]"));
		JSONObject jsonbean = new JSONObject();
		jsonbean.put("name", bean.getName());
		jsonbean.put("path", bean.getPath());
		jsonbean.put("sd_path", bean.getSd_path());
		jsonbean.put("down_state", bean.getDown_state());
		jsonbean.put("module",bean.getModule());
		jsonArray.put(jsonbean);
		editor.putString(QLApi.SP_DOWLOAD_Name, jsonArray.toString());
		editor.commit();
	}

	/**
	 * The index counts positions in the full stored array, which also holds finished entries that
	 * getDownloadListBeans leaves out.
	 */
	public static void remeArraylist(Activity aa,int i) throws JSONException {
		SharedPreferences shareshow = aa.getSharedPreferences(QLApi.SP_DOWLOAD, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareshow.edit();
		JSONArray jsonArray = new JSONArray(shareshow.getString(QLApi.SP_DOWLOAD_Name, "[]"));
		editor.putString(QLApi.SP_DOWLOAD_Name,jsonArrayRemove(i,jsonArray).toString());
		editor.commit();
	}

	/***
	 * 获取下载并没有完成的列表
	 * @param ac
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList<DownloadListBean> getDownloadListBeans(Activity ac) throws JSONException {
		String[] mokuais =new String[]{"movies","musics","music_videos","video_clips","games"};
		ArrayList<DownloadListBean> list = new ArrayList<DownloadListBean>();
		SharedPreferences sharedPreferences = ac.getSharedPreferences(QLApi.SP_DOWLOAD, Activity.MODE_PRIVATE);
		String slist = sharedPreferences.getString(QLApi.SP_DOWLOAD_Name, "[]");
		JSONArray jsonArray = new JSONArray(slist);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsbean = jsonArray.getJSONObject(i);
			// getBoolean throws JSONException when an entry lacks a boolean down_state, and that
			// aborts the whole read. Only entries with false are returned.
			if (!jsbean.getBoolean("down_state")) {
				DownloadListBean downloadListBean = new DownloadListBean();
				downloadListBean.setName(jsbean.getString("name"));
				downloadListBean.setPath(jsbean.getString("path"));
				downloadListBean.setSd_path(jsbean.getString("sd_path"));
				downloadListBean.setDown_state(jsbean.getBoolean("down_state"));
				downloadListBean.setModule(jsbean.getString("module"));
				downloadListBean.setState(false);
				list.add(downloadListBean);
			}
		}
		return list;
	}

	public static void setdowpath(Activity ac,String ss) {
		SharedPreferences shareshow = ac.getSharedPreferences("dowpath", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareshow.edit();
		editor.putString("path", ss);
		editor.commit();
	}
	
	public static String getdowpath(Activity ac) {
		SharedPreferences shareshow = ac.getSharedPreferences("dowpath", Activity.MODE_PRIVATE);
		// Gives an empty string until setdowpath has stored a path.
		return shareshow.getString("path", "");
	}

	/**
	 * Replaces the stored array with the list in its order; an empty list stores "[]".
	 */
	public static void setDownloadListBeans(Activity ac, ArrayList<DownloadListBean> list) throws JSONException {
		SharedPreferences sharedPreferences = ac.getSharedPreferences(QLApi.SP_DOWLOAD, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", list.get(i).getName());
			jsonObject.put("path", list.get(i).getPath());
			jsonObject.put("sd_path", list.get(i).getSd_path());
			jsonObject.put("down_state", list.get(i).getDown_state());
			jsonObject.put("module",list.get(i).getModule());
			jsonArray.put(jsonObject);
		}
		editor.putString(QLApi.SP_DOWLOAD_Name, jsonArray.toString());
		editor.commit();
	}

	
	/**
	 * The target name is the path with five characters cut by quhouzhui. The rename runs only if
	 * the source exists and the target does not, and its boolean result is dropped.
	 */
	public static void renameFile(String s){
		File oldfile =new File(s);
		File newfile = new File(quhouzhui(s));
		if (oldfile.exists()&&!newfile.exists()) {
			oldfile.renameTo(newfile);
			
		}
	}
	
	/***
	 * 获取软件版本名字
	 * @param a
	 * @return
	 */
	public static String getVersion(Activity a){
		
		// The version name is cached on the application singleton, so the package lookup runs
		// once. On NameNotFoundException an empty string is cached and the lookup is not retried.
		if (IbarApplication.getInstance().getVersionname()==null) {
			 PackageManager manager = a.getPackageManager();
			    PackageInfo info;
				try {
					info = manager.getPackageInfo(a.getPackageName(), 0);
					String version = info.versionName;
					IbarApplication.getInstance().setVersionname(version);
				} catch (PackageManager.NameNotFoundException e) {
					IbarApplication.getInstance().setVersionname("");
					e.printStackTrace();
				}
		}
		return IbarApplication.getInstance().getVersionname();
		
	}
	
	/**
	 * 删除外部存储的Ibar目录中不在未完成下载列表里的文件
	 */
	public static void deletoutibar(Activity aa) {
		String[] mokuais = new String[] { "movies", "musics", "music_videos","video_clips", "games" };
		ArrayList<FileBean> list = new ArrayList<FileBean>();
		try {
			// Reading the list first means a JSONException stops the method before any file is
			// deleted.
			ArrayList<DownloadListBean> beans = getDownloadListBeans(aa);
			for (int i = 0; i < mokuais.length; i++) {
				File[] file = new File(IbarUtils.savePAth+"/" + mokuais[i])
						.listFiles();
				if (file != null) {
					for (int j = 0; j < file.length; j++) {
						boolean isin = false;
						for (int j2 = 0; j2 < beans.size(); j2++) {
							// A file survives only if its name exactly equals the name of some
							// unfinished download. Folders under IbarUtils.savePAth other than the
							// five modules are not looked at.
							if (file[j].getName().equals(beans.get(j2).getName())) {
								isin=true;
							}
						}
						if (!isin) {
							file[j].delete();
						}
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 字符串写入文件数据
	 * @param filename
	 * @param str
	 */
	public static void WriteInData(String filename,String str) {
		try{
			// mkdir creates only the last level, so this needs external storage itself to exist.
			File f = new File(Environment.getExternalStorageDirectory()+"/ibar");
			if (!f.exists()) {
				f.mkdir();
			}
			File file=new File(Environment.getExternalStorageDirectory()+"/ibar"+"/"+filename+".txt");
			if(!file.exists())
			{
				System.out.println("不存在");
				System.out.println(file.createNewFile());
				file.createNewFile();
			} 
			// FileOutputStream truncates an existing file. getBytes uses the platform default
			// charset, and any exception is silently dropped.
			FileOutputStream fos = new FileOutputStream(file); 
			byte [] bytes = str.getBytes();
			fos.write(bytes);
			fos.flush();
			fos.close();
		}catch (Exception e) {
		}
	return ;
 	} 
	
	public static void  writfile(String filename,StringBuffer sb) {
		File file =new File(Environment.getExternalStorageDirectory()+"/ibar"+"/LRC","/"+filename);
		// An existing file is left untouched. The LRC folder is not created here, so a missing
		// folder ends in FileNotFoundException, which is printed.
		if(!file.exists()){
		 FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream(file);
			try {
				fileOutputStream.write(sb.toString().getBytes());
			      fileOutputStream.flush();
			      fileOutputStream.close();
				} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		    }
		}
	/**
	 * 从外部存储的ibar目录读取文本文件内容
	 * @return
	 */
	public static String ReadInData(String filename) {
		String mac = "";
		try {
			File file=new File(Environment.getExternalStorageDirectory()+"/ibar","/"+filename+".txt");
			FileInputStream fileInputStream=new FileInputStream(file);
	        // available() gives the buffer size and a single read fills it, then the bytes are
	        // decoded as UTF-8. Any failure returns an empty string.
	        int length=fileInputStream.available();
	        byte [] buffer=new byte[length];
	        fileInputStream.read(buffer);
	        mac = EncodingUtils.getString(buffer, "UTF-8");
	        fileInputStream.close();
		} catch (Exception e) {
		}
		return mac;
		}
	
	/**
	 * Below API 14 there is one external root. Otherwise: with no storages a default root is
	 * added, with one it is enabled, and with two or more the one matching the saved download
	 * path is enabled, else the second.
	 */
	public static ArrayList<StorageInfo> setneicun(Activity a){
		// Build.VERSION.SDK is the API level as a string.
		int sdkversion = Integer.parseInt(Build.VERSION.SDK);
		ArrayList<StorageInfo> list;
		if (sdkversion < 14) {
			String paths =Environment.getExternalStorageDirectory()+"/ibar/";
			StorageInfo storageInfo = new StorageInfo(paths);
			storageInfo.Enable = true;
			 list=new ArrayList<StorageInfo>();
			list.add(storageInfo);
		} else {
			 	list = IbarUtils.listAvaliableStorage(a);
				String path = null;
				if (list.size() < 2) {
					// This default root is used only when no volume was found; with exactly one
					// volume, that volume is enabled as it is.
					path = Environment.getExternalStorageDirectory()+"/ibar/";
					
					if (list.size()==1) {
						list.get(0).Enable = true;
					} else {
						StorageInfo s = new StorageInfo(path);
						s.Enable = true;
						list.add(s);
					}
					
				}else {
					enableSavedPath(list, getdowpath(a));
				}
		}	
		return list;
	}

	/**
	 * Enables the volume whose root + "/ibar/" is the saved download path, else the second. The
	 * saved path must use that form, trailing slash included, to match.
	 */
	public static void enableSavedPath(List<StorageInfo> list, String saved) {
		// Starting at 1 selects the second volume when nothing matches, and the last match wins.
		// This needs at least two entries, which setneicun ensures. Flags already set on other
		// volumes are not cleared.
		int index = 1;
		for (int i = 0; i < list.size(); i++) {
			if ((list.get(i).path + "/ibar/").equals(saved)) {
				index = i;
			}
		}
		list.get(index).Enable = true;
	}
	/**
	 * 读txt文件
	 * @param fileName
	 * @return
	 */
	public static String getFromAssets(String fileName){
		try {
			File f=new File(fileName);
			FileInputStream inputStream = new FileInputStream(f);
           InputStreamReader inputStreamReader=new InputStreamReader(inputStream);
           BufferedReader bufReader=new BufferedReader(inputStreamReader);
           String line="";
           String Result="";
           // Blank lines are skipped. Lines with "[" or "]" are kept as they are, and others get a
           // "[60:60:60] " prefix, e.g. "hello" becomes "[60:60:60] hello\r\n". The reader uses
           // the default charset, and errors return an empty string.
           while((line=bufReader.readLine())!=null){
        	   if (line.trim().equals(""))
        		   continue;
               if(line.contains("[")||line.contains("]")){
            	   Result+=line+"\r\n";
               }else{
            	   Result+="[60:60:60] "+line+"\r\n";
               }
           }
           bufReader.close();
           return Result;
       } catch(Exception e){
           e.printStackTrace();
       }
       return "";   
	}
	
	public static String getLRCpath(String name,String count) {
		// Both parts are trimmed and then passed through IbarUtils.urlEscape before being joined
		// as "name - count.lrc" under ibar/lck.
		name=name.trim();
		count=count.trim();
		name=IbarUtils.urlEscape(name);
		count=IbarUtils.urlEscape(count);
		name=name+" - "+count+".lrc";
		return Environment.getExternalStorageDirectory()+"/ibar"+"/lck/"+name;
	}
	
    public static String simpleDate(long n){ //返回格式为yyyy-MM-dd hh:mm:ss的日期字符串
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return formatter.format(new Date(n));
    }
    
	public static String bytes2kb(long bytes) {
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		// The size in MB is rounded up to two decimals. 1572864 bytes gives 1.5MB, while exactly
		// 1048576 gives 1.0, which is not above 1, so it falls through to 1024.0KB. 500 bytes
		// gives 0.49KB.
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
				.floatValue();
		String s;
		if (returnValue > 1)
			s = (returnValue + "MB");
		else {
			BigDecimal kilobyte = new BigDecimal(1024);
			returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
					.floatValue();
			s = (returnValue + "KB");
		}
		return s;
	}
    
	
	
	
	
}
