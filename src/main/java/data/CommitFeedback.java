/*
 * Posts the proposal text to the "proposals" path under the application's base URL on a new
 * background thread. An empty response string calls failure(); any other response calls success().
 * Both callbacks run on that worker thread, so a subclass that touches views must hand work to the
 * main thread.
 */
package data;

import application.IbarApplication;

import utils.HttpClientTools;

public abstract class CommitFeedback {
    public void getdata(final String proposals) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String commit_result = HttpClientTools.proposal(IbarApplication.getInstance().getBASE_URL() + "/" + "proposals", proposals);
                if (commit_result.equals("")) {
                    failure();
                } else {
                    success();
                }
            }
        }).start();
    }

    public abstract void failure();

    public abstract void success();

}
