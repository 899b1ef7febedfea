/*
 * Builds a horizontal row from a MarqueBean: a text label from getMarque() on the left, then a
 * MyViewGroup holding one TextView per entry of getMarques(), each showing that entry's type. The
 * constructor stores both fields before calling init(), which needs them.
 */
package customview;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import shopping.MarqueBean;

public class MyLinearLayout extends LinearLayout {
    private Context context;
    private MarqueBean mb;
    public MyLinearLayout(Context context, MarqueBean mb) {
        super(context);
        this.mb=mb;
        this.context=context;
        init();
    }

    public void init(){
        this.setOrientation(HORIZONTAL);
        // The group added below has weight 4 out of this sum of 5, so it receives four fifths of
        // the leftover width; the label has no weight and keeps its wrap-content size.
        this.setWeightSum(5);
        TextView tv=new TextView(context);
        tv.setText(mb.getMarque());
        Log.d("左边控件的大小",""+tv.getMeasuredWidth());
        this.addView(tv);
        MyViewGroup ll=new MyViewGroup(context);
        ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,4f));
        for (int i=0;i<mb.getMarques().size();i++){
            TextView te=new TextView(context);
            te.setText(mb.getMarques().get(i).getType());
            ll.addView(te);
        }
        this.addView(ll);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left entirely to LinearLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
