/*
 * Builds and shows a confirm dialog listing RankBean entries as soon as an instance is
 * constructed; a subclass supplies ok(). The list is shown through a RankAdapter in a ListView
 * whose height is a fraction of the height Utils.getHeight returns. The first button closes the
 * dialog and calls ok(); the second only closes it. The be flag leaves a single button. getDialog
 * returns the dialog already showing.
 */
package customview;

import adapter.RankAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bean.RankBean;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

import utils.Utils;

public abstract class DialogUtils3 {
    private Dialog dialog;

    public DialogUtils3(Activity ac, ArrayList<RankBean> ranks, float length, String title, boolean be) {
        initdialog(ac, ranks, length, title, be);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * default Dialog ，include two button, button1 ，yes ，buuton2 ,cancel
     * @param ac
     * @param length 对话框的高度
     * @param title 对话框的title
     * @param be 是ok,ok两个按钮还是ok一个按钮
     */
    private void initdialog(Activity ac, ArrayList<RankBean> ranks, float length, String title, boolean be) {
        View number_la = ac.getLayoutInflater().inflate(R.layout.custom_dialog_layout3, null);
        TextView titlee = (TextView) number_la.findViewById(R.id.title);
        titlee.setText(title);
        Button button = (Button) number_la.findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing first means ok() runs after the dialog is gone.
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
        ListView listView = (ListView) number_la.findViewById(R.id.custom_lst);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // The list height is the value from Utils.getHeight times length, truncated; 1280 with
        // length 0.6 gives 768.
        lp.height = (int) (Utils.getHeight(ac) * length);
        listView.setLayoutParams(lp);
        // The list is handed to the adapter as given; an empty list shows no rows.
        listView.setAdapter(new RankAdapter(ac, ranks));
        // With be set, the second button is removed and the title recoloured, so only the button
        // that calls ok() remains.
        if (be) {
            button2.setVisibility(View.GONE);
            titlee.setTextColor(ac.getResources().getColor(R.color.button_info_cancel));
        }
        dialog = new AlertDialog.Builder(ac).create();
        dialog.show();
        // The layout is set on the window after show(), replacing the content the AlertDialog
        // installs when first shown.
        dialog.getWindow().setContentView(number_la);
    }

    public abstract void ok();
}
