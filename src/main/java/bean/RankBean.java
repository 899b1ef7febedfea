/*
 * Holds one ranking entry (rank, name, score) and builds a list of them from JSON text through the
 * static getRankbeans factory.
 */
package bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankBean {
    private String rank;
    private String name;
    private float sroce;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getSroce() {
        return sroce;
    }

    public void setSroce(float sroce) {
        this.sroce = sroce;
    }

    //把 josn 数据 变成实体类List集合
    public static ArrayList<RankBean> getRankbeans(String result) {

        ArrayList<RankBean> rankbeans = new ArrayList<RankBean>();
        try {

            JSONObject jsonObject = new JSONObject(result);
            // The input must be an object with a "ranks" array; if the text cannot be parsed or
            // the key is missing, the catch returns the list still empty.
            JSONArray jsonArray = jsonObject.getJSONArray("ranks");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element maps nickname to name and amount to sroce; a missing key throws
                // mid-loop, so rows before it are kept and the rest dropped, e.g. three rows with
                // the second lacking "amount" give a one-item list.
                JSONObject jsonobj = jsonArray.getJSONObject(i);
                RankBean rankBean = new RankBean();

//              得到排行
                String rank = "";
                if (jsonobj.getString("rank") != null) {
                    rank = jsonobj.getString("rank");
                }

//              得到用户昵称
                String nickname = "";
                if (jsonobj.getString("nickname") != null) {
                    nickname = jsonobj.getString("nickname");
                }

//                得到用户的总分
                double amount = jsonobj.getDouble("amount");
                // Cast to float, so scores keep about seven significant digits.
                float f = (float) amount;
                rankBean.setName(nickname);
                rankBean.setRank(rank);
                rankBean.setSroce(f);

                rankbeans.add(rankBean);
            }

        } catch (JSONException e) {
            Log.d("dddd", "4");
            e.printStackTrace();
        }
        return rankbeans;
    }
}
