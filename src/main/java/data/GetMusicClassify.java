/*
 * Fetches the "music_classifies" path on a new background thread and turns the response into one
 * TopMusicBean group per classification array. An empty response calls failure(); any other
 * response is parsed and the resulting list, possibly partial or empty, goes to success().
 * Callbacks run on the worker thread.
 */
package data;

import application.IbarApplication;

import bean.TopMusicBean;
import bean.TopMusicItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientTools;

public abstract class GetMusicClassify {
    public void getdata(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result= HttpClientTools.getData(IbarApplication.getInstance().getBASE_URL() + "/" + "music_classifies");
                if (result.equals("")){
                    failure();
                }else{
                    success(parsing(result));
                }
            }
        }).start();
    }

    private ArrayList<TopMusicBean> parsing(String result){
        ArrayList<TopMusicBean> arrayList=new ArrayList<TopMusicBean>();
        String[] strings={"music_artist_classifies","music_tag_classifies","music_catalog_classifies"};
        // Names are read at i+1, so the first array pairs with "Most Popular Artists" and type
        // "2", the second with "Billboard" and type "3", and the third with "Genres & Tags" and
        // type "4".
        String[] names={"Lastest Music","Most Popular Artists","Billboard","Genres & Tags"};
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            for (int i=0;i<strings.length;i++){
                TopMusicBean topMusicBean=new TopMusicBean();
                topMusicBean.setName(names[i+1]);
                topMusicBean.setType(""+(i+2));
                topMusicBean.setType2(false);
                // Only the first group gets setType2(true).
                if (i==0){
                    topMusicBean.setType2(true);
                }
                // A missing key throws JSONException, which ends the whole loop. If the second key
                // is absent, the result holds just the first group.
                JSONArray jsonArray=jsonObject.getJSONArray(strings[i]);
                ArrayList<TopMusicItemBean> itemBeans=new ArrayList<TopMusicItemBean>();
                for (int j=0;j<jsonArray.length();j++){
                    TopMusicItemBean topMusicItemBean=new TopMusicItemBean();
                    JSONObject jsonObject2;
                    jsonObject2=jsonArray.getJSONObject(j);
                    String title="";
                    // A missing field in an item also throws and stops parsing at that item; the
                    // groups already added are kept, but the group being built is not.
                    if(jsonObject2.getString("title")!=null){
                        title=jsonObject2.getString("title");
                    }
                    String type="";
                    if(jsonObject2.getString("type")!=null){
                        type=jsonObject2.getString("type");
                    }
                    String comment="";
                    if(jsonObject2.getString("comment")!=null){
                        comment=jsonObject2.getString("comment");
                    }
                    String cover_image="";
                    if(jsonObject2.getString("cover_image")!=null){
                        cover_image=jsonObject2.getString("cover_image");
                    }
                    topMusicItemBean.setTitle(title);
                    // The item title is also used as its name.
                    topMusicItemBean.setName(title);
                    topMusicItemBean.setType(type);
                    topMusicItemBean.setImage_url(cover_image);
                    itemBeans.add(topMusicItemBean);
                }
                topMusicBean.setItemBeans(itemBeans);
                arrayList.add(topMusicBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse error the groups built so far are returned, so success() is called even with
        // an empty list; failure() is reserved for an empty response.
        return arrayList;
    }

    public abstract void success(ArrayList<TopMusicBean> topMusicBean);

    public abstract void failure();
}
