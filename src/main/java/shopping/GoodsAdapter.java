/*
 * Binds a list of BaseGoodsBean to rows of the goods_la layout, each showing an image, a name and
 * a red "REWARD:" price. Recycled rows are reused through a ViewHolder kept in the view tag.
 */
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
      
	    /**
	     * Set to the position at the start of each getView before it is read, so the name and
	     * price come from the same item as the image.
	     */
	    int count=-1;
	    private ArrayList<BaseGoodsBean> goods;
	    private Context context;
	    private LayoutInflater inflater;   	
	    public GoodsAdapter(Context context,ArrayList<BaseGoodsBean> goods){      
	         this.goods=goods; 
	         this.context=context;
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
	    	inflater=LayoutInflater.from(context);
	    	ViewHolder holder; 
	        // A new row is inflated and its three child views are looked up once; recycled rows
	        // get their holder back from the tag instead.
	        if (convertView == null) {       
	            /*取得布局对象*/
	            holder=new ViewHolder();
	            convertView = inflater.inflate(R.layout.goods_la, null); 
	            /*取得布局里的控件*/
	            holder.image_id=(ImageView)convertView.findViewById(R.id.gridview_im1);
	            holder.shop_name=(TextView)convertView.findViewById(R.id.gridview_tv1);
	            holder.shop_price=(TextView)convertView.findViewById(R.id.gridview_tv2);
	            /*设置TAG*/
	            convertView.setTag(holder);	                                 
	        }
	        else {     
	        	holder=(ViewHolder)convertView.getTag();              
	        }
	        /*动态修改控件的值，实现view的复用*/
	        if(goods.get(position).getIma_url().equals(""))
	        	holder.image_id.setImageResource(R.drawable.g9t);
	        else {
	        	// A non-empty image URL shows the drawable resource id held on the bean; the URL
	        	// string itself is not loaded here, and an empty URL falls back to the g9t
	        	// placeholder.
	        	holder.image_id.setImageResource(goods.get(position).getIma_id());
			}
	        holder.shop_name.setText(goods.get(count).getName());
	        holder.shop_price.setText("REWARD:"+goods.get(count).getPrice());
	        // The color is set on every bind, so recycled rows keep the same price style.
	        holder.shop_price.setTextColor(context.getResources().getColor(R.color.pricered));
	        return convertView;
	    }
	     
	    /**
	     * Holds the child views found at inflation so that binding skips repeated findViewById
	     * calls.
	     */
	    public final class ViewHolder {
	        public ImageView image_id;
	        public TextView shop_name;
	        public TextView shop_price;
	    } 
}
