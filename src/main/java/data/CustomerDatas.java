/*
 * Holds one customer's record as strings plus an integer ID, with getters that turn a null field
 * into an empty string. The setters store whatever they are given, null included, and the getters
 * hide it. addCustomerDatas returns a new array one longer rather than changing the one passed in.
 */
package data;

public class CustomerDatas
{
	private int iID;
	private String strName;
	private String strStreet;
	private String strZIP;
	private String strCountry;
	private String strTel;
	private String strFax;
	private String strCustNo;
	private String strItems;
	private String strAddInfo;
	private String strKommNr;
	private String strResponsible;
	
	/**
	 * Sets nine text fields to empty strings but leaves strKommNr and strResponsible null; the ID
	 * stays 0.
	 */
	public CustomerDatas()
	{
		strName = "";
		strStreet = "";
		strZIP = "";
		strCountry = "";
		strTel = "";
		strFax = "";
		strCustNo = "";
		strItems = "";
		strAddInfo = "";
	}

	/**
	 * Leaves strAddInfo, strKommNr and strResponsible null; their getters still return empty
	 * strings.
	 */
	public CustomerDatas(int iID,
						String strName,
						String strStreet,
						String strZIP,
						String strCountry,
						String strTel,
						String strFax,
						String strCustNo,
						String strItems)
	{
		this.iID = iID;
		this.strName = strName;
		this.strStreet = strStreet;
		this.strZIP = strZIP;
		this.strCountry = strCountry;
		this.strTel = strTel;
		this.strFax = strFax;
		this.strCustNo = strCustNo;
		this.strItems = strItems;
	}

	public int getID()
	{
		return iID;
	}

	public String getName()
	{
		return ((strName == null) ? "" : strName);
	}

	public String getStreet()
	{
		return ((strStreet == null) ? "" : strStreet);
	}

	public String getZIP()
	{
		return ((strZIP == null) ? "" : strZIP);
	}

	public String getCountry()
	{
		return ((strCountry == null) ? "" : strCountry);
	}

	public String getTel()
	{
		return ((strTel == null) ? "" : strTel);
	}

	public String getFax()
	{
		return ((strFax == null) ? "" : strFax);
	}

	public String getCustNo()
	{
		return ((strCustNo == null) ? "" : strCustNo);
	}

	public String getItems()
	{
		return ((strItems == null) ? "" : strItems);
	}

	public String getAddInfo()
	{
		return ((strAddInfo == null) ? "" : strAddInfo);
	}
	
	public String getKommNr()
	{
		return ((strKommNr == null) ? "" : strKommNr);
	}
	
	public String getResponsible()
	{
		return ((strResponsible == null) ? "" : strResponsible);
	}
	
	/**
	 * Returns this same instance, not a copy, so changes made through the result change this
	 * record.
	 */
	public CustomerDatas getObject()
	{
		return this;
	}
	
	public void setID(int iID)
	{
		this.iID = iID;
	}

	public void setName(String strName)
	{
		this.strName = strName;
	}

	public void setStreet(String strStreet)
	{
		this.strStreet = strStreet;
	}

	public void setZIP(String strZIP)
	{
		this.strZIP = strZIP;
	}
	
	public void setCountry(String strCountry)
	{
		this.strCountry = strCountry;
	}
	
	public void setTel(String strTel)
	{
		this.strTel = strTel;
	}
	
	public void setFax(String strFax)
	{
		this.strFax = strFax;
	}
	
	public void setCustNo(String strCustNo)
	{
		this.strCustNo = strCustNo;
	}
	
	public void setItems(String strItems)
	{
		this.strItems = strItems;
	}
	
	public void setAddInfo(String strAddInfo)
	{
		this.strAddInfo = strAddInfo;
	}

	public void setKommNr(String strValue)
	{
		strKommNr = strValue;
	}

	public void setResponsible(String strValue)
	{
		strResponsible = strValue;
	}
	
	/**
	 * Copies each reference into a new array one longer and puts the new entry last: an array of 2
	 * gives 3, with the new entry at index 2. A null array gives a one-element array, and the new
	 * entry is stored even if it is null. Each call copies the whole array, so adding n entries
	 * one by one costs on the order of n squared copies.
	 */
	public static CustomerDatas[] addCustomerDatas(CustomerDatas[] daCustomerDatas, CustomerDatas daNewCustomerDatas)
	{
		if(daCustomerDatas != null)
		{
			CustomerDatas[] daTempCustomerDatas = new CustomerDatas[daCustomerDatas.length + 1];
			for(int i = 0; i < daCustomerDatas.length; i++)
			{
				daTempCustomerDatas[i] = daCustomerDatas[i];
			}
			daTempCustomerDatas[daCustomerDatas.length] = daNewCustomerDatas;
			return daTempCustomerDatas;
		}
		else
		{
			CustomerDatas[] daTempCustomerDatas = new CustomerDatas[1];
			daTempCustomerDatas[0] = daNewCustomerDatas;
			
			return daTempCustomerDatas;
		}
	}
}
