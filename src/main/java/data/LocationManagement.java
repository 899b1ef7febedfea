/*
 * Static helpers over two SharedPreferences files: one named by QLApi.LOCATION_KEY that holds
 * "location", and one named "one_key" that holds "loca". Each setter commits synchronously, each
 * getter returns an empty string when nothing is stored, and each delete method clears every key
 * in its file, not only its own.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import utils.QLApi;

public class LocationManagement {
    /**
     * Matches the file name the loca methods pass as a literal.
     */
    public static final String ONE = "one_key";
    public static void setLocation(String location , Context context){
        SharedPreferences s = context.getSharedPreferences(QLApi.LOCATION_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = s.edit();

        // Passing null removes the key, so a later getLocation returns an empty string.
        editor.putString("location", location);

        // commit() writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    public static String getLocation(Context context){
        SharedPreferences sharedPreference = context.getSharedPreferences(QLApi.LOCATION_KEY, Context.MODE_PRIVATE);

        String location = sharedPreference.getString("location", "");
        return location;
    }


    public static void DeleteLocation(Context context) {
        SharedPreferences s = context.getSharedPreferences(QLApi.LOCATION_KEY, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = s.edit();

        // clear() empties every key in the LOCATION_KEY file.
        editor.clear();

        editor.commit();
    }

    public static void setLoca(String location , Context context){
        // Mode 0 is the value of Context.MODE_PRIVATE.
        SharedPreferences s = context.getSharedPreferences("one_key", 0);

        SharedPreferences.Editor editor = s.edit();

        editor.putString("loca", location);

        editor.commit();
    }

    public static String getLoca(Context context){
        SharedPreferences sharedPreference = context.getSharedPreferences("one_key", 0);

        String location = sharedPreference.getString("loca", "");
        return location;
    }


    public static void DeleteLoca(Context context) {
        SharedPreferences s = context.getSharedPreferences("one_key", 0);

        SharedPreferences.Editor editor = s.edit();

        // Clears every key in the "one_key" file.
        editor.clear();

        editor.commit();
    }

}
