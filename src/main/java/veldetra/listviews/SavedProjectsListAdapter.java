/*
 * Backs a two-level expandable list of saved projects. Groups are the SavedProjectDatas in
 * listData, and each group's children are the MainListData list mapped to that group object in
 * listSubData. Child access goes position, then group object, then map entry, so every group needs
 * a matching map key; without one, getChildrenCount and getChild throw NullPointerException. Group
 * rows show customer, KommNr, main item and saved date, and child rows show header and message,
 * both recycled through holders stored as view tags.
 */
package veldetra.listviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import data.MainListData;
import data.SavedProjectDatas;

import java.util.HashMap;
import java.util.List;

import veldetra.manageHomeFree.R;

public class SavedProjectsListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SavedProjectDatas> listData;
    /**
     * Keys must be the group objects held in listData, or equal to them by equals and hashCode.
     */
    private HashMap<SavedProjectDatas, List<MainListData>> listSubData;
 
    public SavedProjectsListAdapter(Context mContext, List<SavedProjectDatas> listData, HashMap<SavedProjectDatas, List<MainListData>> listSubData) 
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
        // Example: listData [P] with P mapped to an empty list gives 0 here, so the group expands
        // to nothing.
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
        // Positions serve as ids; hasStableIds returns false, so they are not used to track rows
        // across data changes.
        return iPos;
    }
 
    @Override
    public long getChildId(int iGroup, int iChild) 
    {
        // The child index alone is the id, so children at the same index in different groups share
        // it.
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
            // The inflater is looked up through the stored context only when no group row is
            // offered for reuse.
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.saved_projects_list_row, null);
            holder = new ViewHolder();
            holder.lblCustomer = (TextView) convertView.findViewById(R.id.customer);
            holder.lblKommNr = (TextView) convertView.findViewById(R.id.kommnr);
            holder.lblMainItem = (TextView) convertView.findViewById(R.id.mainitem);
            holder.lblSavedDate = (TextView) convertView.findViewById(R.id.saveddate);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four labels are rewritten on every bind so a recycled row shows nothing from its
        // earlier project.
        holder.lblCustomer.setText(this.listData.get(iPos).getCustomer());
        holder.lblKommNr.setText(this.listData.get(iPos).getKommNr());
        holder.lblMainItem.setText(this.listData.get(iPos).getMainItem());
        holder.lblSavedDate.setText(this.listData.get(iPos).getSavedDate());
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
            convertView = infalInflater.inflate(R.layout.saved_projects_sub_list_row, null);
            holder = new ViewHolderSub();
            holder.lblHeader = (TextView) convertView.findViewById(R.id.header);
            holder.lblDescription = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolderSub) convertView.getTag();
        }

        // Goes through getChild and the same map lookup. A null entry skips the update and leaves
        // a recycled row's old texts.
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
        // Every child reports selectable, so child click events reach the listener.
        return true;
    }

    /**
     * Setter mapping: setCustomerText sets customer, setKommNrText sets KommNr, setMainItemText sets
     * main item, setSavedDateText sets saved date.
     */
    static class ViewHolder
    {
        /**
         * These references are filled once when the row is inflated; later binds reuse them
         * through the view tag.
         */
        TextView lblCustomer;
        TextView lblKommNr;
        TextView lblMainItem;
        TextView lblSavedDate;

        public void setCustomerText(String strValue)
        {
        	lblCustomer.setText(strValue);
        }

        public void setKommNrText(String strValue)
        {
        	lblKommNr.setText(strValue);
        }

        public void setMainItemText(String strValue)
        {
        	lblMainItem.setText(strValue);
        }

        public void setSavedDateText(String strValue)
        {
        	lblSavedDate.setText(strValue);
        }
    }
    
    /**
     * setHeaderText writes to the header label, setDescriptionText to the description label.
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
