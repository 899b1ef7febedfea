/*
 * Fetches the "ibar_app" path on a new background thread, reads its integer "version" field into
 * an instance field, and passes that field to success(). An empty response calls failure().
 * Callbacks run on the worker thread.
 */
package data;

import application.IbarApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpClientTools;

public abstract class GetVersionCode {
    /**
     * Starts at 0 and keeps its last value across calls on the same instance.
     */
    private int service_version=0;
    public void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String result = HttpClientTools.getData(IbarApplication.getInstance().getBASE_URL() + "/ibar_app");
                if (result.equals("")) {
                    failure();
                } else {
                    parsing(result);
                    // success() is called even when parsing failed, with 0 or the value from an
                    // earlier call.
                    success(service_version);
                }
            }
        }).start();
    }

    private void parsing(String result) {
        new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // "version" is read only after the "id" lookup succeeds; a missing "id" or "version"
            // throws and leaves the field unchanged.
            if(jsonObject.getString("id")!=null){
                service_version=jsonObject.getInt("version");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public abstract void success(int service_version);

    public abstract void failure();
}
