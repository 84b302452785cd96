/*
 * Binds a list of MainListData rows to a row layout that holds a header, a message and a checkbox.
 * Row views are recycled through a ViewHolder stored in each view's tag. The selected flag lives
 * in the data objects: getView copies it to the checkbox, and setSelected writes it back and
 * refreshes a row that already exists.
 */
package veldetra.listviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import data.MainListData;

import java.util.ArrayList;

import veldetra.manageHomeFree.R;

public class SelectListAdapter extends BaseAdapter
{
    private ArrayList<MainListData> listData;
    private LayoutInflater layoutInflater;

    public SelectListAdapter(Context mContext, ArrayList<MainListData> listData) 
    {
       this.listData = listData;
       layoutInflater = LayoutInflater.from(mContext);
    }
     
    public int getCount() 
    {
      return listData.size();
    }
     
    public Object getItem(int iPos) 
    {
      return listData.get(iPos);
    }
     
    /**
     * Returns the item's own ID rather than its position, so the ID follows the data object
     * wherever it sits in the list.
     */
    public long getItemId(int iPos) 
    {
      return listData.get(iPos).getID();
    }

    public boolean getSelected(int iPos) 
    {
        return listData.get(iPos).getIsSelected();
    }

    /**
     * Sets the item's selected flag and redraws the given row from the data. The view must come
     * from getView so that its tag is a ViewHolder. With a null view nothing changes, not even the
     * flag.
     */
    public void setSelected(View convertView, int iPos, boolean bValue) 
    {
        if (convertView != null) 
        {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.headerView.setText(listData.get(iPos).getHeader());
            holder.messageView.setText(listData.get(iPos).getMessage());
            listData.get(iPos).setIsSelected(bValue);
            holder.chkSelected.setChecked(listData.get(iPos).getIsSelected());
        }
    }
     
    @SuppressLint("InflateParams")
	@Override
    public View getView(int iPos, View convertView, ViewGroup parent) 
    {
      ViewHolder holder;
      // Erzeugen wenn noch nicht vorhanden
      if (convertView == null) 
      {
        convertView = layoutInflater.inflate(R.layout.select_list_row, null);
        holder = new ViewHolder();
        holder.headerView = (TextView) convertView.findViewById(R.id.header);
        holder.messageView = (TextView) convertView.findViewById(R.id.message);
        holder.chkSelected = (CheckBox) convertView.findViewById(R.id.chkSelected);
        convertView.setTag(holder);
      } 
      // Hier kommen wir hin, wenn die View schon verfuegbar ist
      else 
      {
        holder = (ViewHolder) convertView.getTag();
      }
      // Every field is set on each call because a recycled view still shows the previous item's
      // values.
      holder.headerView.setText(listData.get(iPos).getHeader());
      holder.messageView.setText(listData.get(iPos).getMessage());
      holder.chkSelected.setChecked(listData.get(iPos).getIsSelected());
      return convertView;
    }
     
    /***** Statische Klasse fuer den Listeneintrag *****/
    public static class ViewHolder
    {
      TextView headerView;
      TextView messageView;
      /**
       * Unlike the two text views, the checkbox is public, so code outside the package can reach
       * it.
       */
      public CheckBox chkSelected;
      
      public void setHeaderText(String strValue)
      {
    	  headerView.setText(strValue);
      }

      public void setMessageText(String strValue)
      {
    	  messageView.setText(strValue);
      }
      
      public void setSelected(boolean bValue)
      {
    	  chkSelected.setChecked(bValue);
      }
      
    }
}
