/*
 * Binds a caller-owned list of MainListData to main_list_row rows, each with header, message, an
 * optional image and a per-item background, and indents the image for items flagged as sub-menu
 * entries. Rows are recycled, so getView resets text, image, background and image margin on every
 * call; dropping any of these would let a previous row's look leak into the reused view.
 * ViewHolder is public and carries the image and the bound position, so outside code can reach
 * them through the view tag.
 */
package veldetra.listviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data.MainListData;

import java.util.ArrayList;

import veldetra.manageHomeFree.R;

public class MainListAdapter extends BaseAdapter 
{
	private ArrayList<MainListData> listData;
	private LayoutInflater layoutInflater;
    
    public MainListAdapter(Context mContext, ArrayList<MainListData> listData) 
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
        return listData.get(iPos).getID();
    }
 
    @SuppressLint("InflateParams") 
    @Override
    public View getView(int iPos, View convertView, ViewGroup parent) 
    {
        ViewHolder holder; 
        if (convertView == null) 
        {

            convertView = layoutInflater.inflate(R.layout.main_list_row, null);
            holder = new ViewHolder();
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imgMainListRow);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stores the list position at bind time, not the item's ID; it changes whenever the view
        // is reused for another row.
        holder.iID = iPos;
        holder.headerView.setText(listData.get(iPos).getHeader());
        holder.messageView.setText(listData.get(iPos).getMessage());
        if (listData.get(iPos).getImageResource() != -1 ) holder.imgView.setImageResource(listData.get(iPos).getImageResource());
        else holder.imgView.setImageDrawable(null);
        // -2: no background, -1: default list background
        if (listData.get(iPos).getBackgroundResource() == -2 ) 
        {
	    	convertView.setBackground(null);
        }
        else if (listData.get(iPos).getBackgroundResource() != -1 ) 
        {
	    	convertView.setBackgroundResource(listData.get(iPos).getBackgroundResource());
        }
        else 
        {
        	convertView.setBackgroundResource(R.drawable.list_background);
        }
        if (listData.get(iPos).getIsSubMenu() )
        {
        	// The cast needs the image's parent in the row layout to be a RelativeLayout, or it
        	// throws ClassCastException. The margin of 50 is in pixels, so the indent's physical
        	// size varies with screen density.
        	RelativeLayout.LayoutParams Layimage = (RelativeLayout.LayoutParams) holder.imgView.getLayoutParams();
        	Layimage.setMarginStart(50);
        	holder.imgView.setLayoutParams(Layimage);
        }
        else
        {
        	// The reset to 0 is needed because a recycled view may still carry the 50-pixel indent
        	// of a sub-menu row.
        	RelativeLayout.LayoutParams Layimage = (RelativeLayout.LayoutParams) holder.imgView.getLayoutParams();
        	Layimage.setMarginStart(0);
        	holder.imgView.setLayoutParams(Layimage);
        }
        return convertView;
    }
 
    public static class ViewHolder
    {
        TextView 	headerView;
        TextView 	messageView;
        public ImageView 	imgView;
        public int  iID;
        
        public void setHeaderText(String strValue)
        {
        	headerView.setText(strValue);
        }
        
        public void setMessageText(String strValue)
        {
        	messageView.setText(strValue);
        }
        
        public void setImage(int iResource)
        {
        	imgView.setImageResource(iResource);
        }
    }
    
}
