package shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter{
      
	    int count=-1;
	    private ArrayList<BaseGoodsBean> goods;
	    private Context t;
	    private LayoutInflater laflater;   	
	    public GoodsAdapter(Context t,ArrayList<BaseGoodsBean> goods){      
	         this.goods=goods; 
	         this.t=t;
	    }     
	    @Override
	    public int getCount() {
	        return goods.size();
	    }
	    @Override
	    public Object getItem(int position) {
	        return null;
	    }
	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {		   		
	    	count=position; 
	    	laflater=LayoutInflater.from(t);
	    	Line holder; 
	        if (convertView == null) {       
	            /*取得布局对象*/
	            holder=new Line();
	            convertView = laflater.inflate(R.layout.goods_la, null); 
	            /*取得布局里的控件*/
	            holder.image_id=(ImageView)convertView.findViewById(R.id.gridview_im1);
	            holder.shop_name=(TextView)convertView.findViewById(R.id.gridview_tv1);
	            holder.shop_price=(TextView)convertView.findViewById(R.id.gridview_tv2);
	            /*设置TAG*/
	            convertView.setTag(holder);	                                 
	        }
	        else {     
	        	holder=(Line)convertView.getTag();              
	        }
	        /*动态修改控件的值，实现view的复用*/
	        if(goods.get(position).getIma_url().equals(""))
	        	holder.image_id.setImageResource(R.drawable.g9t);
	        else {
	        	holder.image_id.setImageResource(goods.get(position).getIma_id());
			}
	        holder.shop_name.setText(goods.get(count).getName());
	        holder.shop_price.setText("REWARD:"+goods.get(count).getPrice());
	        holder.shop_price.setTextColor(t.getResources().getColor(R.color.pricered));
	        return convertView;
	    }
	     
	    public final class Line {
	        public ImageView image_id;
	        public TextView shop_name;
	        public TextView shop_price;
	    } 
}
