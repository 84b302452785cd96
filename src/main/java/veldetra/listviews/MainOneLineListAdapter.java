/*
 * Shows a caller-owned list of MainListData as single-line main_one_line_list_row rows, each with
 * the item's header and optional image; message and background are not shown. A row view is
 * inflated only when the list view offers none to reuse, and its two views are cached in a
 * ViewHolder set as the view's tag. Item ids come from each element's getID rather than its
 * position.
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

public class MainOneLineListAdapter extends BaseAdapter 
{
    private ArrayList<MainListData> listData;
 
    private LayoutInflater layoutInflater;
    
    public MainOneLineListAdapter(Context mContext, ArrayList<MainListData> listData) 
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

            // The null parent keeps the row's root layout attributes from being resolved against
            // the list, hence the suppressed lint warning.
            convertView = layoutInflater.inflate(R.layout.main_one_line_list_row, null);
            holder = new ViewHolder();
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imgMainListRow);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header is rewritten on every call so a recycled row never keeps the previous item's
        // text.
        holder.headerView.setText(listData.get(iPos).getHeader());
        // An image resource of -1 means no image; the ImageView is then cleared of a recycled row's image.
        if (listData.get(iPos).getImageResource() != -1 ) holder.imgView.setImageResource(listData.get(iPos).getImageResource());
        else holder.imgView.setImageDrawable(null);
        
        return convertView;
    }
 
    static class ViewHolder
    {
        TextView 	headerView;
        ImageView 	imgView;

        public void setHeaderText(String strValue)
        {
        	headerView.setText(strValue);
        }
        
        public void setImage(int iResource)
        {
        	imgView.setImageResource(iResource);
        }
        
    }
}
