/*
 * Binds each CatalogBean's name into an sc_left_la row of the left-hand catalog list and
 * highlights rows whose click flag is set. The flag is read on every bind, so a caller changes the
 * selection by updating the beans and refreshing the adapter.
 */
package shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavex.newibar0.R;

import java.util.ArrayList;

public class ScLeftAdapter extends BaseAdapter{
    
	    int count=-1;
	    private ArrayList<CatalogBean> names;
	    private Context context;
	    private LayoutInflater inflater;   	
	    public ScLeftAdapter(Context context,ArrayList<CatalogBean> names){      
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
	    public View getView(int position, View convertView, ViewGroup parent) {		   		
	    	count=position; 
	    	inflater=LayoutInflater.from(context);
	    	ViewHolder holder; 
	        // Only a fresh row is inflated and searched for its TextView; a recycled row supplies
	        // its holder through the tag.
	        if (convertView == null) {       
	            /*取得布局对象*/
	            holder=new ViewHolder();
	            convertView = inflater.inflate(R.layout.sc_left_la, null); 
	            /*取得布局里的第一个TextView*/
	            holder.catalog_name=(TextView)convertView.findViewById(R.id.sc_left_textview);          
	            /*设置TAG*/
	            convertView.setTag(holder);	   	                               
	        }
	        else {     
	        	holder=(ViewHolder)convertView.getTag();              
	        }
	        /*动态修改第一个textView的值，实现view的复用*/
	        holder.catalog_name.setText(names.get(position).getName());
	        // Both branches set the text color and the background, so a recycled row never keeps
	        // the styling of its previous item. Unselected rows get black text over the selector
	        // drawable, and the selected row gets red text on white.
	        if(!names.get(position).getIs_click()){
	        	holder.catalog_name.setTextColor(context.getResources().getColor(R.color.black));
	        	holder.catalog_name.setBackgroundResource(R.drawable.content_selector);
	        	}
	        else{
	        	holder.catalog_name.setTextColor(context.getResources().getColor(R.color.pricered));
	        	holder.catalog_name.setBackgroundColor(context.getResources().getColor(R.color.white));
	        	}
	        return convertView;
	    }
	     
	    /**
	     * Caches the row's TextView, stored in the view tag at inflation.
	     */
	    public final class ViewHolder {
	        public TextView catalog_name;
	        
	    } 
}
