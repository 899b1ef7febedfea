/*
 * Stores a user's id, name and location in the "facebook_userinfo" SharedPreferences file and
 * reads them back as a FacebookUserInfoBean. All three values are written in one commit, a missing
 * value reads back as an empty string, and Delete clears the whole file.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import bean.FacebookUserInfoBean;

public class UserInfoManagement {
    public static final String USERINFO = "facebook_userinfo";

    public static void setUserInfo(String id, String name, String location, Context context) {
        SharedPreferences s = context.getSharedPreferences(USERINFO, 0);

        SharedPreferences.Editor editor = s.edit();

        // The three values go through one editor, so a single commit stores them together; a null
        // value removes that key instead.
        editor.putString("id", id);
        editor.putString("name", name);
        editor.putString("location", location);

        editor.commit();
    }

    public static FacebookUserInfoBean getUserInfo(Context context) {
        SharedPreferences sharedPreference = context.getSharedPreferences(USERINFO, 0);

        FacebookUserInfoBean facebookUserInfoBean = new FacebookUserInfoBean();
        // Each getter defaults to an empty string, so a field never saved, or saved as null, comes
        // back as an empty string.
        facebookUserInfoBean.setId(sharedPreference.getString("id", ""));
        facebookUserInfoBean.setName(sharedPreference.getString("name", ""));
        facebookUserInfoBean.setLocation(sharedPreference.getString("location", ""));
        return facebookUserInfoBean;
    }

    public static void Delete(Context context) {
        SharedPreferences s = context.getSharedPreferences(USERINFO, 0);

        SharedPreferences.Editor editor = s.edit();

        // Clears the whole file, so all three fields then read back as empty strings.
        editor.clear();

        editor.commit();
    }
}
