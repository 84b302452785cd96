package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import data.Permission;
import data.XMLData;

import dialogs.CalendarDialog;
import dialogs.CalendarEvent;
import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogYesNo;

import org.w3c.dom.Element;

import veldetra.common.SCCalendar;
import veldetra.common.SCInt;

@SuppressLint("DefaultLocale")
public class ToDoEditItemActivity extends Activity {
	/**
	 * Entry being edited, shared with the launching code; when it is null onCreate shows the empty
	 * layout and attaches no listeners at all.
	 */
	public static Element elAct;
	/**
	 * Custom action bar view, kept as a field because setPopUpHelp reads its screen position and
	 * height.
	 */
	private View mActionView;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.todo_edit_item);
		this.mActionView = LayoutInflater.from(this).inflate(R.layout.menu_copy_ok_delete_help, null);

		final ActionBar actBar = this.getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(this.mActionView);
		actBar.setDisplayShowCustomEnabled(true);
		
		// All loading and button wiring depend on elAct, so with no entry every button stays
		// inert.
		if (elAct != null) {
			this.setLblPath(elAct);
			
			final EditText txtDescription = (EditText) this.findViewById(R.id.txtDescription);
			final EditText txtComment = (EditText) this.findViewById(R.id.txtComment);
			final ImageButton cmdOK = (ImageButton) this.mActionView.findViewById(R.id.cmdOK);
			final ImageButton cmdDelete = (ImageButton) this.mActionView.findViewById(R.id.cmdDelete);
			final ImageButton cmdCopy = (ImageButton) this.mActionView.findViewById(R.id.cmdCopy);
			final TextView txtDate = (TextView) this.findViewById(R.id.txtDate);

			final ImageButton cmdOpenCalendar = (ImageButton) this.findViewById(R.id.cmdOpenCalendar);
			final SeekBar progItem = (SeekBar) this.findViewById(R.id.progressItem);
			final TextView txtPercent = (TextView) this.findViewById(R.id.txtPercent);
			final TextView lblTitle = (TextView) this.mActionView.findViewById(R.id.lblTitle);
			lblTitle.setText(this.getResources().getString(R.string.strEdit));
			
			txtDescription.setText(XMLData.getDescription(elAct));
			txtComment.setText(XMLData.getComment(elAct));
			txtDate.setText(XMLData.getEndDate(elAct));
			
			progItem.setProgress(XMLData.getPercent(elAct));
			// Label and seek bar start from the same stored percent; the listener below keeps the
			// label in step, e.g. dragging to 40 shows 40%.
			txtPercent.setText(String.valueOf(XMLData.getPercent(elAct)) + "%");
			progItem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					txtPercent.setText(String.valueOf(progItem.getProgress()) + "%");
				}
			});
			
			// Overrides the value set above: when the stored end date is null or empty the field
			// shows today's date, and a later save writes that date into the entry.
			if ((XMLData.getEndDate(elAct) != null) && (!XMLData.getEndDate(elAct).equals("")))
				txtDate.setText(XMLData.getEndDate(elAct));
			else
				txtDate.setText(SCCalendar.getDateTodayLong());
			
			final ImageButton cmdHelp = (ImageButton) this.mActionView.findViewById(R.id.cmdHelp);
			cmdHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToDoEditItemActivity.this.setPopUpHelp(v);
				}
			});

			///
			/// Click on Save Button
			///
			cmdOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XMLData.setDescription(elAct, txtDescription.getText().toString());
					XMLData.setComment(elAct, txtComment.getText().toString());
			    	// The changed stamp is refreshed on every save, even when no field was edited.
			    	XMLData.setChanged(elAct, SCCalendar.getDayTimeToString());
					XMLData.setPercent(elAct, progItem.getProgress());
					XMLData.setEndDate(elAct, txtDate.getText().toString());
					ToDoViewActivity mToDoActivity = new ToDoViewActivity();
					ToDoViewActivity.bChanged = true;
					mToDoActivity.init(XMLData.getIDItem(elAct));
					ToDoEditItemActivity.this.finish();
				}
			});

			///
			/// Click on Delete Button
			///
			cmdDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogYesNo mDialogYesNo = new DialogYesNo();
					mDialogYesNo.showYesNoDialog(ToDoEditItemActivity.this, 
							ToDoEditItemActivity.this.getResources().getString(R.string.strMsgTitleInformation), 
							ToDoEditItemActivity.this.getResources().getString(R.string.strMsgDeleteEntry));
					mDialogYesNo.addFileEvent(new DialogEvent() {
						@Override
						public void onGetResult(DialogResultData daResult) {
							// Only YES detaches the element; any other answer still reaches the
							// refresh and finish below, so the screen closes either way.
							if (daResult.iResult == DialogEvent.YES) {
								// Expects the entry to have an element parent; the removal changes
								// the shared document in memory only.
								Element elParent = (Element)elAct.getParentNode();
								elParent.removeChild(elAct);
								ToDoViewActivity.bChanged = true;
							}
							final ToDoViewActivity mToDoActivity = new ToDoViewActivity();
							// Passes -1 here rather than this entry's ID.
							mToDoActivity.init(-1);
							ToDoEditItemActivity.this.finish();
						}
					});
				}
			});

			///
			/// Click on Copy Button
			///
			cmdCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToDoViewActivity.elCopy = (Element)elAct.cloneNode(true);
					XMLData.setDescription(ToDoViewActivity.elCopy, txtDescription.getText().toString());
					XMLData.setComment(ToDoViewActivity.elCopy, txtComment.getText().toString());
			    	XMLData.setChanged(ToDoViewActivity.elCopy, SCCalendar.getDayTimeToString());
					XMLData.setPercent(ToDoViewActivity.elCopy, progItem.getProgress());
					XMLData.setEndDate(ToDoViewActivity.elCopy, txtDate.getText().toString());
					Toast.makeText(ToDoEditItemActivity.this, ToDoEditItemActivity.this.getResources().getString(R.string.strCopyDone), Toast.LENGTH_SHORT).show();
				}
			});

			///
			/// Click on Calendar Button
			///
			cmdOpenCalendar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The date listener is attached before the dialog is shown; a picked day is
					// written back as zero-filled day, month and year joined by '.'.
					final CalendarDialog mCalendarDialog = new CalendarDialog();
					mCalendarDialog.addSetDateEvent(new CalendarEvent() {
						@Override
						public void onGetResult(String strYear, String strMonth, String strDayOfMonth) {
							txtDate.setText(SCCalendar.getDateFilledWithZero(strDayOfMonth, strMonth, strYear, "."));
						}
					});
					
					// Accepts '.' or '-' as separators by folding both to '-', then reads the
					// parts as day, month, year, e.g. "1.2.3" gives day 1, month 2, year 3.
					String[] strSplitt = txtDate.getText().toString().replace(".", "-").split("-");
					if ((strSplitt != null) && (strSplitt.length == 3)) {
						int iYear = SCInt.checkIntValues(strSplitt[2]);
						int iMonth = SCInt.checkIntValues(strSplitt[1]);
						int iDay = SCInt.checkIntValues(strSplitt[0]);
						// Any negative part from checkIntValues, or a split that does not give
						// exactly three parts, opens the calendar with no preset day.
						if (iYear >= 0 && iMonth >= 0 && iDay >= 0)
							mCalendarDialog.showCalendar(ToDoEditItemActivity.this, iYear, iMonth, iDay);
						else
							mCalendarDialog.showCalendar(ToDoEditItemActivity.this);
					} else
						mCalendarDialog.showCalendar(ToDoEditItemActivity.this);
				}
			});
		}
	}	
	
	/**
	 * Shows the entry's parent path from XMLData, or the text NO when no entry is given; the
	 * parameter hides the static field of the same name.
	 */
	private void setLblPath(Element elAct) {
		final TextView lblPath = (TextView)this.findViewById(R.id.lblPath);
		if (elAct == null)
			lblPath.setText("NO");
		else
			lblPath.setText(XMLData.getParentPath(elAct));		
	}
	
	/**
	 * Shows the help layout in a popup at the top end of the screen, just below the action bar:
	 * the y offset is the action view's top on screen plus its height, e.g. top 24 and height 56
	 * place it at 80. Being focusable and outside-touchable lets a touch outside close it, as does
	 * the close button.
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		final View convertView = LayoutInflater.from(this).inflate(R.layout.help_todo_item_edit, null);
		final ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		// A fully transparent background is set because PopupWindow needs a background drawable
		// for outside touches to dismiss it on older platform versions.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		
		final int[] iLocActionView = new int[2];
		this.mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.END | Gravity.TOP, 0, (iLocActionView[1] + this.mActionView.getHeight()));
		}
		cmdClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});
	}
	
}
