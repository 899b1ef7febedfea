/*
 * Shows a dialog with a title and one text field as soon as an instance is constructed. The first
 * button closes the dialog and passes the field's current text to the subclass's ok(String); the
 * second button only closes it. The dialog is a plain Dialog with the app's dialog style, so its
 * content is set before show().
 */
package customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvavex.newibar0.R;

public abstract class DialogUtils2 {
    private Dialog dialog;
    /**
     * Public, so a caller can prefill or read the field after construction.
     */
    public EditText ed;
    public DialogUtils2(Activity ac,String title) {
        initdialog(ac,title);
    }

    public Dialog getDialog(){
        return dialog;
    }

    private void initdialog(Activity ac,String title) {
        View number_la = ac.getLayoutInflater().inflate(R.layout.custom_dialog_layout2, null);
        TextView titlee = (TextView) number_la.findViewById(R.id.title);
        titlee.setText(title);
        ed = (EditText) number_la.findViewById(R.id.dialog_edit);
        Button button = (Button) number_la.findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The text is read when the button is clicked, so an untouched field passes an
                // empty string.
                ok(ed.getText().toString());
            }
        });
        Button button2 = (Button) number_la.findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog= new Dialog(ac, R.style.dialog);
        dialog.setContentView(number_la);
        dialog.show();
    }

    public abstract void ok(String feedback);
}
