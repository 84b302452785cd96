/*
 * Holds two IDs, both starting at -1 until assigned.
 */
package data;

public class HomeAppDatas
{
	public int iLastMainID = -1;
	public int iLastItemID = -1;
}
