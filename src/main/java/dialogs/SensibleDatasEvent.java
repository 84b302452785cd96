package dialogs;

/**
 * Result codes for the input dialogs.
 */
public interface SensibleDatasEvent {

    int YES    = 0;
    int CANCEL = 1;
    int DELETE = 2;

    abstract void onGetResult(String strFirst, String strSecond, int iResult);
}
