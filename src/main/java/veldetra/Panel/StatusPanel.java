package veldetra.Panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

import veldetra.common.SCCalendar;

/**
 * Holds one text area shared by all instances and the static methods. A Swing component has only
 * one parent, so each getStatusPanel call moves the area into the new scroll pane.
 */
public class StatusPanel {

	static public JTextArea txtArea = new JTextArea();
	/*
	 * getStatusPanel() creates the message text area in grey and red color,
	 * not editable, placed in the center of the panel
	 */

	public JPanel getStatusPanel() {
		JPanel mPanel = new JPanel();
		mPanel.setLayout(new BorderLayout());
		((DefaultCaret) txtArea.getCaret())
				.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		JScrollPane scrMessages = new JScrollPane(txtArea);
		// Set style of the text area
		txtArea.setBackground(new Color(192, 192, 192));
		txtArea.setForeground(new Color(255, 0, 0));
		txtArea.setEditable(false);
		Dimension dimMessages = scrMessages.getPreferredSize();
		// Only the height is fixed, at 76 pixels. The width keeps the scroll pane's own preferred
		// value.
		dimMessages.height = 76;
		scrMessages.setPreferredSize(dimMessages);

		mPanel.add(scrMessages, BorderLayout.CENTER);

		return mPanel;
	}

	public static void clearBox() {
		txtArea.setText("");
	}

	// Replaces the newest (top) message with the given one
	public static void setLastMessage( String strMessage ) {
		// A null message leaves the area unchanged.
		if( strMessage != null ) {
			String[] strDate = SCCalendar.getDayTime();
			String strNow = strDate[0] + "-" + strDate[1] + "-" + strDate[2] + " " + 
						strDate[3] + ":" + strDate[4] + ":" + strDate[5];
			String strNewArea = strNow + " // " + strMessage + "\n";
			String[] strArea = txtArea.getText().split("\n");
			if( strArea != null ) {
				for( int i = 1; i < strArea.length; i++ ) {
					strNewArea += strArea[i] + "\n";
				}
				txtArea.setText(strNewArea);
			}
		}
	}
	
	// Puts the message on top and keeps at most 101 older lines
	public static void insertMessage(String strMessage) {
		if (strMessage != null) {
			String[] strDate = SCCalendar.getDayTime();
			String strNow = strDate[0] + "-" + strDate[1] + "-" + strDate[2]
					+ " " + strDate[3] + ":" + strDate[4] + ":" + strDate[5];
			String strNewArea = strNow + " // " + strMessage + "\n";
			String[] strArea = txtArea.getText().split("\n");
			if (strArea != null) {
				for (int i = 0; i < strArea.length; i++) {
					if (i > 100) {
						i = strArea.length;
					} else {
						strNewArea += strArea[i] + "\n";
					}
				}
			}
			txtArea.setText(strNewArea);
		}
	}
}
