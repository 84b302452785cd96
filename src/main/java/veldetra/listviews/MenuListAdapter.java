/*
 * Fills popup menu rows (popup_menu_row) from a caller-owned list of MainListData. Each row has a
 * header, a left icon taken from the item's image resource, and a right marker shown only for
 * entries that open a sub-menu. getView rebuilds a row only when none is offered for reuse; text,
 * icon and marker visibility are all rebound on each call, so recycled rows carry nothing over.
 */
package veldetra.listviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import data.MainListData;

import java.util.ArrayList;

import veldetra.manageHomeFree.R;

public class MenuListAdapter extends BaseAdapter 
{
	private ArrayList<MainListData> listData;
	
	private LayoutInflater layoutInflater;
    
    public MenuListAdapter(Context mContext, ArrayList<MainListData> listData) 
    {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(mContext);
    }
 
    @Override
    public int getCount() 
    {
        return listData.size();
    }
 
    @Override
    public Object getItem(int iPos) 
    {
        return listData.get(iPos);
    }
 
    @Override
    public long getItemId(int iPos) 
    {
        // The item's own ID is returned, so click handlers can identify the entry independently of
        // its position.
        return listData.get(iPos).getID();
    }
 
    @SuppressLint("InflateParams") 
    @Override
    public View getView(int iPos, View convertView, ViewGroup parent) 
    {

        ViewHolder holder; 
        if (convertView == null) 
        {
            convertView = layoutInflater.inflate(R.layout.popup_menu_row, null);
            holder = new ViewHolder();
            holder.headerView = (TextView) convertView.findViewById(R.id.mainitem);
            holder.imgLeft = (ImageView) convertView.findViewById(R.id.imgLeft);
            holder.imgRight = (ImageView) convertView.findViewById(R.id.imgRight);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.headerView.setText(listData.get(iPos).getHeader());
        // An image resource of -1 means no image; the left ImageView is then cleared of a recycled row's image.
        if (listData.get(iPos).getImageResource() != -1 ) holder.imgLeft.setImageResource(listData.get(iPos).getImageResource());
        else holder.imgLeft.setImageDrawable(null);
        // INVISIBLE rather than GONE keeps the marker's space, so headers line up in rows with and
        // without a sub-menu.
        if (listData.get(iPos).getHasSubMenu() ) 
        {
        	holder.imgRight.setVisibility(View.VISIBLE);
        }
        else 
        {
        	holder.imgRight.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
 
    static class ViewHolder
    {
        TextView 	headerView;
        ImageView 	imgLeft;
        ImageView 	imgRight;

        public void setHeaderText(String strValue)
        {
        	headerView.setText(strValue);
        }
        
        /**
         * Writes to the left icon only; the right marker is controlled by visibility alone.
         */
        public void setImage(int iResource)
        {
        	imgLeft.setImageResource(iResource);
        }
        
    }
}
