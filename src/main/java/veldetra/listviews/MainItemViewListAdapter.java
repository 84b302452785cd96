/*
 * Backs a two-level expandable list. Groups are the MainItemDatas in listData, and each group's
 * children are the MainListData list mapped to that group object in listSubData. Child lookups go
 * group position, then group object, then map entry, then child list. Every group therefore needs
 * a map entry whose key matches it by equals and hashCode; otherwise getChildrenCount and getChild
 * throw NullPointerException. Group rows show item text, description and an optional image, child
 * rows show header and message, and both are recycled through holders kept as view tags.
 */
package veldetra.listviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import data.MainItemDatas;
import data.MainListData;

import java.util.HashMap;
import java.util.List;

import veldetra.manageHomeFree.R;

public class MainItemViewListAdapter extends BaseExpandableListAdapter 
{

    private Context context;
    private List<MainItemDatas> listData;
    /**
     * Keys must be the same group objects that listData holds, or equal to them.
     */
    private HashMap<MainItemDatas, List<MainListData>> listSubData;
 
    public MainItemViewListAdapter(Context mContext, List<MainItemDatas> listData, HashMap<MainItemDatas, List<MainListData>> listSubData) 
    {
        this.listData = listData;
        this.listSubData = listSubData;
        this.context = mContext;
    }
 
    @Override
    public int getGroupCount() 
    {
        return this.listData.size();
    }
 
    @Override
    public int getChildrenCount(int groupPosition) 
    {
        // Example: listData [A, B] with A mapped to [x, y, z] gives getChildrenCount(0) = 3.
        return this.listSubData.get(this.listData.get(groupPosition)).size();
    }
 
    @Override
    public Object getGroup(int iPos) 
    {
        return this.listData.get(iPos);
    }
 
    @Override
    public Object getChild(int iGroup, int iChild) 
    {
        return this.listSubData.get(this.listData.get(iGroup)).get(iChild);
    }
 
    @Override
    public long getGroupId(int iPos) 
    {
        // Ids are plain positions. With hasStableIds false, the list does not keep view state
        // keyed by id across data changes.
        return iPos;
    }
 
    @Override
    public long getChildId(int iGroup, int iChild) 
    {
        // The child id is only the child index, so it repeats across groups: child 0 of group 0
        // and child 0 of group 1 both get id 0.
        return iChild;
    }
 
    @Override
    public boolean hasStableIds() 
    {
        return false;
    }
 
    @SuppressLint("InflateParams") 
    @Override
    public View getGroupView(int iPos, boolean isExpanded, View convertView, ViewGroup parent) 
    {
        ViewHolder holder; 
        if (convertView == null) 
        {
            // The inflater is fetched from the stored context only when a new group row has to be
            // built.
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.main_item_list_row, null);
            holder = new ViewHolder();
            holder.lblHeader = (TextView) convertView.findViewById(R.id.header);
            holder.lblDescription = (TextView) convertView.findViewById(R.id.meassage);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imgMainListRow);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three views are rewritten on each bind so a recycled row keeps nothing from its
        // earlier group.
        holder.lblHeader.setText(this.listData.get(iPos).getMainItem());
        holder.lblDescription.setText(this.listData.get(iPos).getMainItemDescr());
        // An image resource of -1 means no image; the ImageView is then cleared of a recycled row's image.
        if (this.listData.get(iPos).getImageResource() != -1 ) holder.imgView.setImageResource(this.listData.get(iPos).getImageResource());
        else holder.imgView.setImageDrawable(null);
        return convertView;
    }
 
    @SuppressLint("InflateParams") 
    @Override
    public View getChildView(int iGroup, int iChild, boolean isLastChild, View convertView, ViewGroup parent) 
    {
        ViewHolderSub holder;
 
        if (convertView == null) 
        {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.main_item_sub_list_row, null);
            holder = new ViewHolderSub();
            holder.lblHeader = (TextView) convertView.findViewById(R.id.header);
            holder.lblDescription = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolderSub) convertView.getTag();
        }

        // Reuses the same map lookup as getChild. A null list entry leaves the texts of a recycled
        // row unchanged.
        MainListData daMainList = (MainListData) getChild(iGroup, iChild);
        if (daMainList != null)
        {
        	holder.lblHeader.setText(daMainList.getHeader());
        	holder.lblDescription.setText(daMainList.getMessage());
        }
        return convertView;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        // Every child reports selectable, so the list delivers child click events for all of them.
        return true;
    }

    /**
     * setHeaderText writes to the header label, setDescriptionText to the description label.
     */
    static class ViewHolder
    {
        TextView 	lblHeader;
        TextView 	lblDescription;
        ImageView 	imgView;

        public void setHeaderText(String strValue)
        {
        	lblHeader.setText(strValue);
        }
        
        public void setDescriptionText(String strValue)
        {
        	lblDescription.setText(strValue);
        }
        
        public void setImage(int iResource)
        {
        	imgView.setImageResource(iResource);
        }
    }
    
    /**
     * Holds the two labels of a child row; child rows have no image.
     */
    static class ViewHolderSub
    {
        TextView lblHeader;
        TextView lblDescription;

        public void setHeaderText(String strValue)
        {
        	lblHeader.setText(strValue);
        }
        public void setDescriptionText(String strValue)
        {
        	lblDescription.setText(strValue);
        }
    }

}
