/*
 * Fetches the "music_tag_search" path on a new background thread and turns the tags array into
 * MusicTag objects. An empty response calls failure(); otherwise success() receives whatever list
 * the parser built. Callbacks run on the worker thread.
 */
package data;

import application.IbarApplication;

import bean.MusicTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientTools;

public abstract class GetMusicLabel {
    public void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpClientTools.getData(IbarApplication.getInstance().getBASE_URL() + "/" + "music_tag_search");
                if (result.equals("")) {
                    failure();
                } else {
                    success(parsing(result));
                }
            }
        }).start();
    }

    // {"tags":[{"type":"Genres","tag":"burrito"},{"type":"Genres","tag":"banquet"}]}
    private ArrayList<MusicTag> parsing(String result) {
        ArrayList<MusicTag> musisctags = new ArrayList<MusicTag>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // A missing "tags" key throws, so success() then gets an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("tags");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2;
                // An item missing "type" or "tag" throws and stops the loop. Items before it are
                // kept; if the third item lacks "tag", the list holds two tags.
                jsonObject2 = jsonArray.getJSONObject(i);
                String type = "";
                if (jsonObject2.getString("type") != null) {
                    type = jsonObject2.getString("type");
                }
                String tag = "";
                if (jsonObject2.getString("tag") != null) {
                    tag = jsonObject2.getString("tag");
                }
                MusicTag musicTag = new MusicTag();
                musicTag.setTag(tag);
                musicTag.setType(type);
                musisctags.add(musicTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On any parse error this list may be partial or empty.
        return musisctags;
    }


    public abstract void success(ArrayList<MusicTag> musicTagArrayList);

    public abstract void failure();
}
