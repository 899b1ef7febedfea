/*
 * Turns JSON text from the server into beans and bean lists for the app's screens, and in getHome
 * and getCatalog also pushes parsed values into the IbarApplication singleton. Each parser does
 * its work inside one try block, and org.json's getString throws JSONException for an absent key
 * rather than returning null. So a missing key or bad value stops parsing at that point, and
 * whatever was built so far is returned. getMusic, getApp and getVideo all assign a new list to
 * the same static musicItems, and getBills and getHistory both reset billItems, so each call
 * replaces the shared list rather than emptying the one returned earlier.
 */
package utils;

import android.util.Log;

import application.IbarApplication;

import bean.BillBean;
import bean.CatalogBean;
import bean.HistoryBean;
import bean.MovieBean;
import bean.MovieListViewBean;
import bean.Musicbean;
import bean.UserBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {

	/**
	 * Shared result of getMusic, getApp and getVideo; each assigns a fresh list before parsing, so
	 * a list returned by an earlier call keeps its contents.
	 */
	private static ArrayList<Musicbean> musicItems;
	private static ArrayList<MovieBean> movieItems;
	/**
	 * Last bean built by getUserBean; it is returned again unchanged when a later call's text
	 * cannot be parsed as a JSON object.
	 */
	static UserBean userBean;
	/**
	 * Last bean built by getBillBean, reused in the same way when a later call's text does not
	 * parse.
	 */
	static BillBean billbean;
	private static ArrayList<MovieListViewBean> movieListViewItems;
	static ArrayList<BillBean> billItems;

	/**
	 * Parses a top-level JSON array of categories, and which count key is read depends on the
	 * application's current UI name, so the same text yields different counts on different
	 * screens. Example: on "Music", an entry
	 * {"id":1,"name":"Pop","music_count":"5","music_video_count":"2"} gives count 5 and mv_count
	 * 2. On "Movie", the same entry throws at movie_count, and the loop ends with the entries
	 * built before it.
	 */
	public static ArrayList<MovieListViewBean> getMovieList(String jsonString) {

		try {
			movieListViewItems = new ArrayList<MovieListViewBean>();
			JSONArray items = new JSONArray(jsonString);

			for (int i = 0; i < items.length(); i++) {

				JSONObject jsonObj = items.getJSONObject(i);

				MovieListViewBean bean = new MovieListViewBean();

				// Both counts start empty, so the one the chosen branch does not read is stored as
				// "".
				String count = "";
				String mv_count = "";
				if (IbarApplication.getInstance().getUiName().equals("Movie")) {
					if (jsonObj.getString("movie_count") != null) {
						count = jsonObj.getString("movie_count");
					}
				} else if (IbarApplication.getInstance().getUiName().equals("Video Clips")) {
					if (jsonObj.getString("video_clip_count") != null) {
						mv_count = jsonObj.getString("video_clip_count");
					}
				} else if (IbarApplication.getInstance().getUiName().equals("Music")
						|| IbarApplication.getInstance().getUiName().equals("Music Videos")) {
					if (jsonObj.getString("music_count") != null) {
						count = jsonObj.getString("music_count");
					}
					if (jsonObj.getString("music_video_count") != null) {
						mv_count = jsonObj.getString("music_video_count");
					}
				}
				else {
					if (jsonObj.getString("game_count") != null) {
						count = jsonObj.getString("game_count");
					}
				}
				bean.setMv_count(mv_count);
				bean.setCount(count);
				// getInt accepts a number or numeric text; anything else throws and ends the loop.
				bean.setId(jsonObj.getInt("id"));
				bean.setName(jsonObj.getString("name"));
				movieListViewItems.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return movieListViewItems;

	}

	/**
	 * Reads the "movies" array of a JSON object into MovieBean items; getString returns non-string
	 * values as their text, so numbers such as file_size arrive as strings. Any exception is
	 * swallowed, and the list built up to the failing entry is returned.
	 */
	public static ArrayList<MovieBean> getMovie(String jsonStr) {

		try {
			movieItems = new ArrayList<MovieBean>();
			JSONObject json = new JSONObject(jsonStr);
			JSONArray movies = json.getJSONArray("movies");

			// 循环遍历
			for (int i = 0; i < movies.length(); i++) {

				Log.d("TAG", movies.length() + "个movies数据");

				JSONObject jsonObj = movies.getJSONObject(i);
				int id = jsonObj.getInt("id");
				String title = "None";
				if (jsonObj.getString("title") != null)

					title = jsonObj.getString("title");
				String comment = "None";

				if (jsonObj.getString("comment") != null)
					comment = jsonObj.getString("comment");

				String file_path = "None";
				if (jsonObj.getString("file_path") != null)
					file_path = jsonObj.getString("file_path");
				Log.d("TAG", file_path);
				String file_size = "None";
				if (jsonObj.getString("file_size") != null)
					file_size = jsonObj.getString("file_size");
				String duration_time = "None";
				if (jsonObj.getString("duration_time") != null)
					duration_time = jsonObj.getString("duration_time");
				String year = "None";
				if (jsonObj.getString("year") != null)
					year = jsonObj.getString("year");
				String score = "None";
				if (jsonObj.getString("score") != null)
					score = jsonObj.getString("score");
				String cover_image = "";
				if (jsonObj.getString("cover_image") != null)
					cover_image = jsonObj.getString("cover_image");
				String director = "";
				if (jsonObj.getString("director") != null)
					director = jsonObj.getString("director");
				String starrings = "";
				if (jsonObj.getString("starrings") != null)
					starrings = jsonObj.getString("starrings");
				String catalog_name = "";
				if (jsonObj.getString("catalog_name") != null)
					catalog_name = jsonObj.getString("catalog_name");
				String is_buy = "";
				if (jsonObj.getString("is_buy") != null)
					is_buy = jsonObj.getString("is_buy");
				String price = "";
				if (jsonObj.getString("is_buy") != null)
					price = jsonObj.getString("price");
				String tag_list = "";
				if (jsonObj.getString("tag_list") != null)
					tag_list = jsonObj.getString("tag_list");
				MovieBean bean = new MovieBean();

				bean.setTag_list(tag_list);
				bean.setPrice(price);
				// A price that reads as the text null is stored as "0", so to callers a null price
				// and a zero price look the same.
				if (price.equals("null")) {
					bean.setPrice("0");
				} else {
					bean.setPrice(price);
				}
				bean.setIs_buy(is_buy);
				bean.setId(id);
				bean.setMovie_uri(file_path);
				bean.setImage_uri(cover_image);
				bean.setMovies_name(title);
				// The year is wrapped in parentheses, e.g. 2010 becomes "(2010)", while a null
				// year leaves the field empty rather than showing "(null)".
				if (year.equals("null")) {
					bean.setMovois_age("");
				} else {
					bean.setMovois_age("(" + year + ")");
				}

				bean.setMovois_length(duration_time);
				bean.setMovois_size(file_size);
				bean.setGenre(catalog_name);
				bean.setDiretor(director);
				bean.setStarring(starrings);
				bean.setExplain(comment);
				movieItems.add(bean);

			}

		} catch (Exception e) {

		}

		return movieItems;

	}

	/**
	 * Same pattern as getMovie, but the array key comes from uiname, so the caller chooses which
	 * list in the response to read. Price gets the same null-to-"0" mapping, and score keeps the
	 * text as sent.
	 */
	public static ArrayList<Musicbean> getMusic(String jsonStr, String uiname) {
		try {
			musicItems = new ArrayList<Musicbean>();
			JSONObject json = new JSONObject(jsonStr);
			JSONArray musics = json.getJSONArray(uiname);
			Log.d("text","1");
			// 循环遍历
			for (int i = 0; i < musics.length(); i++) {

				JSONObject jsonObj = musics.getJSONObject(i);
				int id = jsonObj.getInt("id");
				
				String title = "None";
				if (jsonObj.getString("title") != null)
					
					title = jsonObj.getString("title");
				String comment = "None";

				if (jsonObj.getString("comment") != null)
					comment = jsonObj.getString("comment");

				String file_path = "None";
				if (jsonObj.getString("file_path") != null)
					file_path = jsonObj.getString("file_path");

				Log.d("TAG", file_path);
				String score = "None";
				if (jsonObj.getString("score") != null)
					score = jsonObj.getString("score");
				String file_size = "None";
				if (jsonObj.getString("file_size") != null)
					file_size = jsonObj.getString("file_size");
				String cover_image = "";
				if (jsonObj.getString("cover_image") != null)
					cover_image = jsonObj.getString("cover_image");
				String run_time = "";
				if (jsonObj.getString("run_time") != null)
					run_time = jsonObj.getString("run_time");
				String update_at = "";
				if (jsonObj.getString("updated_at") != null)
					update_at = jsonObj.getString("updated_at");
				String is_buy = "";
				if (jsonObj.getString("is_buy") != null)
					is_buy = jsonObj.getString("is_buy");
				String price = "";
				if (jsonObj.getString("price") != null)
					price = jsonObj.getString("price");
				String tag_list = "";
				if (jsonObj.getString("tag_list") != null)
					tag_list = jsonObj.getString("tag_list");
				Musicbean bean = new Musicbean();
				bean.setPrice(price);
				if (price.equals("null")) {
					bean.setPrice("0");
				} else {
					bean.setPrice(price);
				}
				bean.setIs_buy(is_buy);
				bean.setTag_list(tag_list);
				bean.setId(id);
				bean.setTitle(title);
				bean.setComment(comment);
				bean.setFile_path(file_path);
				bean.setFile_size(file_size);
				bean.setRun_time(run_time);
				bean.setScore(score);
				bean.setImag_uri(cover_image);
				musicItems.add(bean);

			}

		} catch (Exception e) {

		}

		return musicItems;

	}
	/**
	 * Parses app entries into Musicbean by reusing the music bean's fields: the version string is
	 * stored through setRun_time. Price is stored as read, without the "0" substitution that
	 * getMusic applies.
	 */
	public static ArrayList<Musicbean> getApp(String jsonStr, String uiname) {
		try {
			musicItems = new ArrayList<Musicbean>();
			JSONObject json = new JSONObject(jsonStr);
			JSONArray musics = json.getJSONArray(uiname);
			Log.d("text","1");
			// 循环遍历
			for (int i = 0; i < musics.length(); i++) {

				JSONObject jsonObj = musics.getJSONObject(i);
				int id = jsonObj.getInt("id");
				String title = "None";
				if (jsonObj.getString("title") != null)
					title = jsonObj.getString("title");
				String comment = "None";
				if (jsonObj.getString("comment") != null)
					comment = jsonObj.getString("comment");
				String file_path = "None";
				if (jsonObj.getString("file_path") != null)
					file_path = jsonObj.getString("file_path");

				Log.d("TAG", file_path);
				String score = "None";
				if (jsonObj.getString("score") != null)
					score = jsonObj.getString("score");
				Log.d("什么情况","1");
				String file_size = "None";
				if (jsonObj.getString("file_size") != null)
					file_size = jsonObj.getString("file_size");
				Log.d("什么情况","2");
				String cover_image = "";
				if (jsonObj.getString("cover_image") != null)
					cover_image = jsonObj.getString("cover_image");
				Log.d("什么情况","3");
				String version = "";
				if (jsonObj.getString("version") != null)
					version = jsonObj.getString("version");
				Log.d("什么情况","4");
				String is_buy = "";
				if (jsonObj.getString("is_buy") != null)
					is_buy = jsonObj.getString("is_buy");
				String price = "";
				if (jsonObj.getString("is_buy") != null)
					price = jsonObj.getString("price");
				String tag_list = "";
				if (jsonObj.getString("tag_list") != null)
					tag_list = jsonObj.getString("tag_list");
				Musicbean bean = new Musicbean();
				bean.setTag_list(tag_list);
				bean.setPrice(price);
				bean.setIs_buy(is_buy);
				bean.setId(id);
				bean.setTitle(title);
				bean.setComment(comment);
				bean.setFile_path(file_path);
				bean.setFile_size(file_size);
				bean.setRun_time(version);
				bean.setScore(score);
				bean.setImag_uri(cover_image);
				musicItems.add(bean);

			}

		} catch (Exception e) {

		}
		// musicItems is assigned before anything can throw, so this logs a real count even after a
		// swallowed exception.
		Log.d("什么情况", musicItems.size()+"");
		return musicItems;

	}
	/**
	 * Reads id, user_id and amount from one JSON object into a new UserBean kept in the static
	 * userBean. The setters run only after all three reads succeed, so a missing key returns the
	 * new bean with no fields set. If the text is not JSON at all, the previous call's bean is
	 * returned, or null on the first call.
	 */
	public static UserBean getUserBean(String jsonString) {
		String id = "";
		String user_id = "";
		String amount = "";
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonString);
			userBean = new UserBean();
			
			if (jsonObj.getString("id") != null)
				id = jsonObj.getString("id");
			if (jsonObj.getString("user_id") != null)
				user_id = jsonObj.getString("user_id");
			if (jsonObj.getString("amount") != null)
				amount = jsonObj.getString("amount");

			

			userBean.setId(id);
			userBean.setUser_id(user_id);
			userBean.setAmount(amount);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userBean;
	}
	/**
	 * Same handling as getUserBean for one bill: all seven strings are read before any is copied
	 * to the new BillBean. A missing key therefore returns an empty bean, and unparseable text
	 * returns the last stored billbean.
	 */
	public static BillBean getBillBean(String jsonString) {
		String id = "";
		String state = "";
		String user_id = "";
		String merchant_user_id = "";
		String price = "";

		String updated_at = "";
		String created_at = "";
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonString);
			billbean = new BillBean();
			if (jsonObj.getString("id") != null)
				id = jsonObj.getString("id");
			if (jsonObj.getString("state") != null)
				state = jsonObj.getString("state");
			if (jsonObj.getString("user_id") != null)
				user_id = jsonObj.getString("user_id");
			if (jsonObj.getString("merchant_user_id") != null)
				merchant_user_id = jsonObj.getString("merchant_user_id");
			if (jsonObj.getString("price") != null)
				price = jsonObj.getString("price");

			if (jsonObj.getString("created_at") != null)
				created_at = jsonObj.getString("created_at");
			if (jsonObj.getString("updated_at") != null)
				updated_at = jsonObj.getString("updated_at");

			billbean.setId(id);
			billbean.setState(state);
			billbean.setUser_id(user_id);
			billbean.setMerchant_user_id(merchant_user_id);
			billbean.setPrice(price);

			billbean.setCreated_at(created_at);
			billbean.setUpdated_at(updated_at);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return billbean;
	}

	/**
	 * Reads the "bills" array; besides the fields getBillBean reads, each entry also carries
	 * bill_type and comment. On a JSONException, the bills parsed before the failing entry are
	 * returned.
	 */
	public static ArrayList<BillBean> getBills(String jsonString) {
		try {
			billItems = new ArrayList<BillBean>();
			JSONObject json = new JSONObject(jsonString);
			JSONArray bills = json.getJSONArray("bills");
			// 循环遍历

			for (int i = 0; i < bills.length(); i++) {

				JSONObject jsonObj = bills.getJSONObject(i);

				String id = "";
				String state = "";
				String user_id = "";
				String merchant_user_id = "";
				String price = "";

				String updated_at = "";
				String created_at = "";
				String bill_type = "";
				String comment = "";
				if (jsonObj.getString("id") != null)
					id =jsonObj.getString("id") ;
				if (jsonObj.getString("state") != null)
					state =jsonObj.getString("state");
				if (jsonObj.getString("user_id") != null)
					user_id =jsonObj.getString("user_id") ;
				if (jsonObj.getString("merchant_user_id") != null)
					merchant_user_id = jsonObj.getString("merchant_user_id") ;
				if (jsonObj.getString("price") != null)
					price = jsonObj.getString("price") ;

				if (jsonObj.getString("created_at") != null)
					created_at = jsonObj.getString("created_at");
				if (jsonObj.getString("updated_at") != null)
					updated_at = jsonObj.getString("updated_at");
				if (jsonObj.getString("bill_type") != null)
					bill_type = jsonObj.getString("bill_type");
				if (jsonObj.getString("comment") != null)
					comment = jsonObj.getString("comment");

				BillBean bill = new BillBean();
				bill.setComment(comment);
				bill.setBill_type(bill_type);
				bill.setId(id);
				bill.setState(state);
				bill.setUser_id(user_id);
				bill.setMerchant_user_id(merchant_user_id);
				bill.setPrice(price);
				bill.setCreated_at(created_at);
				bill.setUpdated_at(updated_at);
				billItems.add(bill);

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return billItems;

	}
	/**
	 * Builds purchase history rows from the "order_item" array into a list local to this call, so
	 * unlike the other list parsers its result is not shared. It still resets the static billItems
	 * to an empty list.
	 */
	public static ArrayList<HistoryBean> getHistory(String jsonString) {
		JSONArray orders ;
		ArrayList<HistoryBean> hb=new ArrayList<HistoryBean>();
		try {
			billItems = new ArrayList<BillBean>();
			JSONObject json = new JSONObject(jsonString);
			// 循环遍历
			 orders = json.getJSONArray("order_item");
			  for (int i = 0; i < orders.length(); i++) {

				JSONObject jsonObj = orders.getJSONObject(i);

				String price ="";
				if (jsonObj.getString("price") != null)
				 price= jsonObj.getString("price");
				String title ="";
				if (jsonObj.getString("title") != null)
					title = jsonObj.getString("title");
				String ima="";
				if (jsonObj.getString("cover_image") != null)
					ima = jsonObj.getString("cover_image") ;
				String  time ="";
				// The created_at text passes through IbarUtils.shijianzhuanhua before it is
				// stored, so the row holds that method's output rather than the raw server value.
				if (jsonObj.getString("created_at") != null)
					time = IbarUtils.shijianzhuanhua(jsonObj.getString("created_at"));
				HistoryBean history=new HistoryBean();
				history.setIma_path(ima);
				history.setName(title);
				history.setTime(time);
				history.setPrice(price);
				hb.add(history);

			}
			// Both return paths hand back the same list; after a failure it holds the rows built
			// before the bad entry.
			return hb;
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return hb;

	}
	/**
	 * Like getMusic but for video entries: catalog_name is stored through setScore, and price is
	 * stored without the null-to-"0" mapping.
	 */
	public static ArrayList<Musicbean> getVideo(String jsonStr, String uiname) {
		try {
			musicItems = new ArrayList<Musicbean>();
			JSONObject json = new JSONObject(jsonStr);
			JSONArray musics = json.getJSONArray(uiname);
			Log.d("jsontools", "1");
			// 循环遍历
			for (int i = 0; i < musics.length(); i++) {

				JSONObject jsonObj = musics.getJSONObject(i);
				int id = jsonObj.getInt("id");
				String title = "None";
				if (jsonObj.getString("title") != null)
					title = jsonObj.getString("title");
				String comment = "None";
				if (jsonObj.getString("comment") != null)
					comment = jsonObj.getString("comment");
				String file_path = "None";
				if (jsonObj.getString("file_path") != null)
					file_path = jsonObj.getString("file_path");
				Log.d("TAG", "file_path:" + file_path);
				String file_size = "None";
				if (jsonObj.getString("file_size") != null)
					file_size = jsonObj.getString("file_size");
				String cover_image = "";
				if (jsonObj.getString("cover_image") != null)
					cover_image = jsonObj.getString("cover_image");
				String run_time = "";
				if (jsonObj.getString("run_time") != null)
					run_time = jsonObj.getString("run_time");
				String update_at = "";
				if (jsonObj.getString("updated_at") != null)
					update_at = jsonObj.getString("updated_at");
				String is_buy = "";
				if (jsonObj.getString("is_buy") != null)
					is_buy = jsonObj.getString("is_buy");
				String price = "";
				if (jsonObj.getString("is_buy") != null)
					price = jsonObj.getString("price");
				Log.d("jsontools", "2");
				String catalog_name = "";
				if (jsonObj.getString("catalog_name") != null)
					catalog_name = jsonObj.getString("catalog_name");
				String tag_list = "";
				if (jsonObj.getString("tag_list") != null)
					tag_list = jsonObj.getString("tag_list");
				Musicbean bean = new Musicbean();
				bean.setPrice(price);
				bean.setIs_buy(is_buy);
				bean.setTag_list(tag_list);
				bean.setId(id);
				bean.setTitle(title);
				bean.setComment(comment);
				bean.setFile_path(file_path);
				bean.setFile_size(file_size);
				bean.setRun_time(run_time);
				bean.setScore(catalog_name);
				bean.setImag_uri(cover_image);
				musicItems.add(bean);

			}

		} catch (Exception e) {

		}
		Log.d("musicbean", musicItems.size() + "");
		return musicItems;

	}

	/**
	 * Reads five category groups in the fixed order movie, music, mtv, video, app, and appends one
	 * CatalogBean list per group to the list obtained from the application, returning that same
	 * list. Positions follow that order only from the list's previous end: if it already held one
	 * list, the movie group lands at index 1.
	 */
	public static ArrayList<ArrayList<CatalogBean>> getCatalog(String jsonString) {
		ArrayList<ArrayList<CatalogBean>> catalogLists = IbarApplication.getInstance().getCatalogbeans();
		String mm = "";
		String mo = "";
		String mt = "";
		String vv = "";
		String apping = "";
		String[] function;
		try {
			JSONObject json = new JSONObject(jsonString);
			// All five keys are read before any group is parsed, so a single missing key such as
			// "app" means no group is appended at all.
			mm = json.getString("movie");
			mo = json.getString("music");
			mt = json.getString("mtv");
			vv = json.getString("video");
			apping = json.getString("app");
			function = new String[] { mm, mo, mt, vv, apping};
			String id = "";
			String name = "";
			String count = "";
			for (int j = 0; j < 5; j++) {
				// Each value is taken as text and parsed again as a JSON array; if a later group
				// fails, the groups before it have already been appended.
				JSONArray jsonArray = new JSONArray(function[j]);
				ArrayList<CatalogBean> catalogBeans = new ArrayList<CatalogBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					CatalogBean catalogBean = new CatalogBean();
					if (jsonObj.getString("id") != null) {
						id = jsonObj.getString("id");
					}
					if (jsonObj.getString("name") != null) {
						name = jsonObj.getString("name");
					}
					if (jsonObj.getString("count") != null) {
						count = jsonObj.getString("count");
					}
					catalogBean.setCount(count);
					catalogBean.setName(name);
					catalogBean.setId(id);
					catalogBeans.add(catalogBean);
				}
				catalogLists.add(catalogBeans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return catalogLists;
	}
	/**
	 * 解析首页json，保存货币、版本、电话和余额
	 * @param home
	 */
	public static void getHome(String home ){
	
		// Each setting is written to the application as soon as it is read, so a failure on a
		// later key, e.g. a missing "phone", leaves currency and version updated but the amount
		// not stored.
		JSONObject jsonObject ;
		
		try {
			jsonObject= new JSONObject(home);
			if (jsonObject.getString("currency") != null) {
				IbarApplication.getInstance().setCurrency(jsonObject.getString("currency"));
			}
			// The version is skipped when it reads as null; otherwise getInt reads it, and
			// non-numeric text throws, which also stops the phone and amount updates.
			if (jsonObject.getString("version") != null&&!jsonObject.getString("version").equals("null")) {
				IbarApplication.getInstance().setVersion(jsonObject.getInt("version"));
			}
			
			if (jsonObject.getString("phone") != null) {
				IbarApplication.getInstance().setPhone(jsonObject.getString("phone"));
			}
			if (jsonObject.getString("amount") != null) {
				// The bean passed to setUserBean carries only the amount; none of its other fields
				// are set here.
				UserBean bean = new UserBean();
				bean.setAmount(jsonObject.getString("amount"));
				IbarApplication.getInstance().setUserBean(bean);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 从json中解析出标签
	 * @param json
	 * @return String []
	 */
	public static String[] getTags(String json){
		// Stays null when the text is not a JSON array; if reading an element fails, the array is
		// returned with its later slots still null. Elements are read with getString, so numeric
		// tags come back as their text.
		String []tags = null;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			tags=new String[jsonArray.length()];
			for(int i=0;i<jsonArray.length();i++){
				tags[i]=jsonArray.getString(i);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tags;
		
	}
	
}
