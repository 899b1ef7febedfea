/*
 * Holds one country record (id, name and currency, all strings) and builds it from JSON object
 * text through the static getCountryBean factory; the text "null" yields a bean whose three fields
 * are empty strings.
 */
package bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryBean {
    private String id;
    private String country_name;
    private String currency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 把 json类型数据 转换为 国家实体类
     * @param result  json类型文字，"null" 时返回空字段的实体
     * @return  CountryBean
     */
    public static CountryBean getCountryBean(String result) {
        CountryBean countryBean = null;
        try {
            // The bean exists before any parsing, so when a JSONException is caught below the
            // method still returns it, with any field not yet set left null.
            countryBean = new CountryBean();
            // result must not be null, because equals is called on it directly.
            if(!result.equals("null")){
                JSONObject jsonObj = new JSONObject(result);
                String id="";
                if (jsonObj.getString("id") != null) {
                    id  = jsonObj.getString("id");
                }
                String country_name= "";
                if (jsonObj.getString("country_name") != null) {
                    country_name = jsonObj.getString("country_name");
                }

                String currency = "";
                if (jsonObj.getString("currency") != null) {
                    currency = jsonObj.getString("currency");
                }
                // org.json hands back a JSON null as the text "null", so {"currency":null} ends up
                // stored as an empty string.
                if (currency.equals("null")){
                    currency = "";
                }

                countryBean.setId(id);
                countryBean.setCountry_name(country_name);
                countryBean.setCurrency(currency);

            }else{
                countryBean.setId("");
                countryBean.setCountry_name("");
                countryBean.setCurrency("");

            }


        } catch (JSONException e) {

            e.printStackTrace();
        }

        return countryBean;
    }
}
