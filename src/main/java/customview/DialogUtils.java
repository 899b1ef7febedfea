/*
 * Builds and shows a confirm dialog as soon as an instance is constructed, so a subclass only
 * supplies ok(). Each string in the content array becomes a styled row inside a scroll area whose
 * height is a fraction of the height Utils.getHeight returns. The first button closes the dialog
 * and then calls ok(); the second only closes it. The be flag turns the dialog into a
 * single-button notice. getDialog hands back the dialog that is already showing.
 */
package customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvavex.newibar0.R;

import utils.Utils;

public abstract class DialogUtils {
    /**
     * Assigned only at the end of initdialog; the click listeners read it when a button is
     * clicked, by which time it is set.
     */
    private Dialog dialog;

    public DialogUtils(Activity ac, String[] update_content, float length, String title, boolean be) {
        initdialog(ac, update_content, length, title, be);
    }

    public Dialog getDialog() {
        return dialog;
    }

    // default Dialog ，include two button, button1 ，yes ，buuton2 ,cancel
    private void initdialog(Activity ac, String[] update_content, float length, String title, boolean be) {
        View number_la = ac.getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
        ScrollView content = (ScrollView) number_la.findViewById(R.id.dialog_Scrollview);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // The scroll area height is the value from Utils.getHeight times length, truncated to int;
        // for example, 1920 with length 0.5 gives 960.
        lp.height = (int) (Utils.getHeight(ac) * length);
        content.setLayoutParams(lp);
        TextView titlee = (TextView) number_la.findViewById(R.id.title);
        titlee.setText(title);
        Button button = (Button) number_la.findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed first, so ok() runs after it is off screen.
                dialog.cancel();
                ok();
            }
        });
        Button button2 = (Button) number_la.findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        LinearLayout layout = (LinearLayout) number_la.findViewById(R.id.content);
        for (int i = 0; i < update_content.length; i++) {
            TextView textView = new TextView(ac);
            textView.setTextColor(ac.getResources().getColor(R.color.text_color));
            textView.setTextSize(16);
            // Rows are numbered only when there is more than one: {"a","b"} shows "1.a" and
            // "2.a"-style rows "1.a", "2.b", while {"a"} shows just "a"; an empty array adds no
            // rows.
            if (update_content.length > 1) {
                textView.setText((i + 1) + "." + update_content[i]);
            } else {
                textView.setText(update_content[i]);
            }
            layout.addView(textView);
        }
        // With be set, the second button is removed from the layout and the title is recoloured,
        // leaving one button that still calls ok().
        if (be) {
            button2.setVisibility(View.GONE);
            titlee.setTextColor(ac.getResources().getColor(R.color.button_info_cancel));
        }
        dialog = new AlertDialog.Builder(ac).create();
        dialog.show();
        // The inflated layout is set on the window after show(), replacing the content the
        // AlertDialog installs when it is first shown.
        dialog.getWindow().setContentView(number_la);
    }

    public abstract void ok();
}
