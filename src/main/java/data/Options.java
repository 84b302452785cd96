/*
 * Keeps app-wide option flags and sort settings as mutable static fields, so every reader in the
 * process shares the same values.
 */
package data;

public class Options {

    public static boolean bDataCollectionSort = false, bDataCollectionListVisible = true, bDataCollectionListVisibleOnStart = true;
    public static boolean bDataCollectionShowSubDatas = true;
    public static boolean bToDoViewAll = false, bToDoListVisible = true, bToDoListVisibleOnStart = true, bToDoSort = false;
    public static boolean bToDoShowComment = true, bToDoSortSubFolders = true;
    public static int iToDoKindOfSort = 1;
    public static final int TODO_SORT_DATE_NAME_PERCENT = 0, TODO_SORT_DATE_PERCENT_NAME = 1, TODO_SORT_NAME_DATE_PERCENT = 2;
    public static final int TODO_SORT_NAME_PERCENT_DATE = 3, TODO_SORT_PERCENT_DATE_NAME = 4, TODO_SORT_PERCENT_NAME_DATE = 5;
    public static boolean bShoppingSort = false, bShoppingHideAfterSelect = false;

}
