/*
 * Fetches the "catalogs" path under the application's base URL on a new background thread. An
 * empty response calls failure(); otherwise the text goes to JsonTools.getCatalog before success()
 * is called, and success() carries no data. Callbacks run on the worker thread.
 */
package data;

import application.IbarApplication;

import utils.HttpClientTools;
import utils.JsonTools;

public abstract class GetCatalogs {
    public void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = HttpClientTools.getData(IbarApplication.getInstance().getBASE_URL() + "/catalogs");
                if (data.equals("")) {
                    failure();
                } else {
                    JsonTools.getCatalog(data);
                    success();
                }
            }
        }).start();
    }

    public abstract void failure();

    public abstract void success();
}
