/*
 * Mutable state for one entry in a download list: progress counters, display strings, timing
 * marks, file locations and the xUtils HttpHandler for the transfer. It has no logic; callers read
 * and write each field through its getter and setter, so keeping the fields consistent with each
 * other is the callers' job. The defaults describe an entry that has not finished: speed "wait",
 * size "0", plan "0%".
 */
package bean;

import com.lidroid.xutils.http.HttpHandler;

public class DownloadListBean {
    private int imag_id = 1;//控制icon的转换
    private boolean state = true;//是否下载
    /**
     * Null until setHandler is called; nothing in this class starts or cancels the request.
     */
    private HttpHandler handler;//下载管理
    /**
     * The three progress values are long, so values above Integer.MAX_VALUE fit; no setter checks
     * that bar_start or bar stays within bar_max.
     */
    private long bar_max;
    private long bar_start;
    private String speed = "wait";
    private long bar;
    private String size = "0";
    private String plan = "0%";
    /**
     * enterTime and leaveTime are stored as given; no elapsed time is computed in this class.
     */
    private long enterTime;
    private long leaveTime;
    private boolean down_state = false;//是否下载完成
    private String path;
    private String name;
    private String module;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean getDown_state() {
        return down_state;
    }

    public void setDown_state(boolean down_state) {
        this.down_state = down_state;
    }
    /**
     * sd_path is stored apart from path; the class does not derive either one from the other.
     */
    private String sd_path;

    public String getSd_path() {
        return sd_path;
    }

    public void setSd_path(String sd_path) {
        this.sd_path = sd_path;
    }

    public long getBar_start() {
        return bar_start;
    }

    public void setBar_start(long bar_start) {
        this.bar_start = bar_start;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public HttpHandler getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler handler) {
        this.handler = handler;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getImag_id() {
        return imag_id;
    }

    public void setImag_id(int imag_id) {
        this.imag_id = imag_id;
    }

    public long getBar_max() {
        return bar_max;
    }

    public void setBar_max(long bar_max) {
        this.bar_max = bar_max;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public long getBar() {
        return bar;
    }

    public void setBar(long bar) {
        this.bar = bar;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
