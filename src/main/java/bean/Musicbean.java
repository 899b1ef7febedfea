/*
 * Per-track state for a music list item: text details (title, comment, file path and size, run
 * time, score, image URI, price, tags, purchase flag), a download state code, a progress value, a
 * selection flag, and references to the ImageView and TasksCompletedView that show the item. It
 * has no logic; the view fields let code that holds the bean update its widgets directly.
 */
package bean;

import android.widget.ImageView;

import customview.TasksCompletedView;

public class Musicbean {
	private int id;
	private String title;
	private String comment;
	private String file_path;
	private String file_size;
	private String run_time;
	/**
	 * score, price and file_size are kept as strings; nothing here parses them into numbers.
	 */
	private String score;
	private String imag_uri;
	private String price;
	private String tag_list;
	private int down_state = 0;//0下载状态为 未下载 1为暂停状态 2 为正在下载 3为完成状态 4 为这首歌放款 的，这个为集体状态
	/**
	 * is_buy is a String rather than a boolean; its accepted values are not checked here.
	 */
	private String is_buy;
	/**
	 * While the bean holds these views they cannot be garbage collected, so a bean kept longer
	 * than its screen keeps that screen's widgets alive too.
	 */
	private ImageView ima;
	private TasksCompletedView completedView;
	/**
	 * pro starts at 0 and setPro stores any int without clamping it to a range.
	 */
	private int pro = 0;
	private boolean isselcect = false;





    public boolean isIsselcect() {
        return isselcect;
    }

    public void setIsselcect(boolean isselcect) {
        this.isselcect = isselcect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public ImageView getIma() {
		return ima;
	}

	public void setIma(ImageView ima) {
		this.ima = ima;
	}

	public TasksCompletedView getCompletedView() {
        return completedView;
    }
    public void setCompletedView(TasksCompletedView completedView) {
        this.completedView = completedView;
    }
    /**
     * Returns the code described on the field; setDown_state accepts any int, not only 0 to 4.
     */
    public int getDown_state() {
        return down_state;
    }
    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }
    public String getTag_list() {
        return tag_list;
    }
    public void setTag_list(String tag_list) {
        this.tag_list = tag_list;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getFile_path() {
        return file_path;
    }
    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
    public String getFile_size() {
        return file_size;
    }
    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }
    public String getRun_time() {
        return run_time;
    }
    public void setRun_time(String run_time) {
        this.run_time = run_time;
    }
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
    public String getImag_uri() {
        return imag_uri;
    }
    public void setImag_uri(String imag_uri) {
        this.imag_uri = imag_uri;
    }
}
