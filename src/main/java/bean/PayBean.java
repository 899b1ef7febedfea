/*
 * Bundles ten widget references, nine text or image views and one plain View, so code that looks
 * them up once can pass them around and reach them later through getters and setters; it holds no
 * data or logic of its own.
 */
package bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PayBean {
    /**
     * Each field is null until its setter runs.
     */
    private TextView prive;
    private TextView no;
    private TextView yes;
    private ImageView iv;
    private TextView genre;
    private TextView diretor;
    private TextView starring;
    private TextView comment;
    private TextView name;
    /**
     * v is typed as View rather than a subclass, so it can hold any widget; nothing here links it
     * to the other nine fields.
     */
    private View v;

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    public ImageView getIv() {
        return iv;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getPrive() {
        return prive;
    }

    public void setPrive(TextView prive) {
        this.prive = prive;
    }

    public TextView getNo() {
        return no;
    }

    public void setNo(TextView no) {
        this.no = no;
    }

    public TextView getYes() {
        return yes;
    }

    public void setYes(TextView yes) {
        this.yes = yes;
    }

    public TextView getGenre() {
        return genre;
    }

    public void setGenre(TextView genre) {
        this.genre = genre;
    }

    public TextView getDiretor() {
        return diretor;
    }

    public void setDiretor(TextView diretor) {
        this.diretor = diretor;
    }

    public TextView getStarring() {
        return starring;
    }

    public void setStarring(TextView starring) {
        this.starring = starring;
    }

    public TextView getComment() {
        return comment;
    }

    public void setComment(TextView comment) {
        this.comment = comment;
    }
}
