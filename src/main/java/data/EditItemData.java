/*
 * Holds arrays for an item's text, multi-select and combo fields; the constructor makes each array
 * empty rather than null, and iComboSelect defaults to 0.
 */
package data;

public class EditItemData
{
	public int[] iTextFields;
	public String[] strTextFieldsValues;
	public int[] iMultiSelect;
	public boolean[] bMultiSelect;
	public int[] iComboFields;
	public int[][] iComboCountID;
	public int[] iComboCountSelect;
	public int iComboSelect;
	
	public EditItemData()
	{
		iTextFields = new int[0];
		strTextFieldsValues = new String[0];
		iMultiSelect = new int[0];
		bMultiSelect = new boolean[0];
		iComboFields = new int[0];
		iComboCountID = new int[0][];
		iComboCountSelect = new int[0];
	}
}
