/*
 * Binds each Catalog2Bean into an sc_right_la row of the right-hand subcategory list, showing an
 * image and a name. Rows are reused through a ViewHolder kept in the view tag.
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

public class ScRightAdapter extends BaseAdapter{
      
	    int count=-1;
	    private ArrayList<Catalog2Bean> names;
	    private Context context;
	    private LayoutInflater inflater;   	
	    public ScRightAdapter(Context context,ArrayList<Catalog2Bean> names){      
	         this.names=names; 
	         this.context=context;
	    }     
	    @Override
	    public int getCount() {
	        return names.size();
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
	    public View getView(int position, View convertView,ViewGroup parent) {		   		
	    	count=position; 
	    	inflater=LayoutInflater.from(context);
	    	ViewHolder holder; 
	        // Child views are looked up only when a row is first inflated.
	        if (convertView == null) {       
	            /*取得布局对象*/
	            holder=new ViewHolder();
	            convertView=inflater.inflate(R.layout.sc_right_la, null);
	            /*取得布局里的控件*/
	            holder.catalog_ima=(ImageView)convertView.findViewById(R.id.right_la_image);          
	            holder.catalog_name=(TextView)convertView.findViewById(R.id.right_la_textview);
	            /*设置TAG*/	   	                              
	            convertView.setTag(holder);
	        }
	        else {     
	        	holder=(ViewHolder)convertView.getTag();              
	        }
	        /*动态修改控件的值，实现view的复用*/
	        if(names.get(position).getIma_url().equals("")){
	        	// Only an empty image URL sets a drawable here, and it sets it as the image's
	        	// background; rows with a URL get no image assigned in this method.
	        	holder.catalog_ima.setBackgroundResource(R.drawable.erji);
            } 
	        // The name is set on every bind, so a recycled row always shows its current item's
	        // name.
	        holder.catalog_name.setText(names.get(position).getName());
	        return convertView;
	    }
	     
	    /**
	     * Holds the row's image and text views found at inflation.
	     */
	    public final class ViewHolder {
	        public TextView catalog_name;
	        public ImageView catalog_ima;
	    } 
}
