/*
 * Holds the logged-in account's identity, nickname, rank, invite code and balance, and builds it
 * from JSON object text through the static getBean factory.
 */
package bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUesrBean {
    private String identity;
    private String nickname;
    private String rank;
    private float amount;
    private String invite_code;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    //把 josn 数据 变成实体类
    public static LoginUesrBean getBean(String result){

        // Created before parsing, so a JSONException still yields a bean rather than null.
        LoginUesrBean bean = new LoginUesrBean();

        try {
            // All five keys must be present: getString and getDouble throw JSONException on a
            // missing key, and since every setter runs only after every read, any failure leaves
            // the bean with null strings and amount 0.0 rather than half filled.
            JSONObject jsonObject = new JSONObject(result);

            //得到登陆账号
            String tdentity = "";
            if(jsonObject.getString("identity") != null){
                tdentity =  jsonObject.getString("identity");
            }

            //得到当前登陆人的昵称
            String nickname = "";
            if(jsonObject.getString("nickname") != null){
                nickname =  jsonObject.getString("nickname");

            }

            //得到当前登陆人的称号
            String rank = "";
            if(jsonObject.getString("rank") != null){
                rank =  jsonObject.getString("rank");

            }

            //得到邀请码
            String invite_code = "";
            if(jsonObject.getString("invite_code") != null){
                invite_code =  jsonObject.getString("invite_code");
            }

            //得到账户余额
            double dd = jsonObject.getDouble("amount");
            // Narrowing to float keeps about seven significant digits, so an amount of 12345678.9
            // is stored as 12345679.0.
            float f = (float)dd;

            bean.setIdentity(tdentity);
            bean.setNickname(nickname);
            bean.setRank(rank);
            bean.setInvite_code(invite_code);
            bean.setAmount(f);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;

    }

}
