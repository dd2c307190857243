import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtil {
	
	/**
	 * Packs words greedily into lines no wider than lineWidth in font, joined by '\n'. Input
	 * newlines force breaks, and a word wider than lineWidth stays whole on a line of its own.
	 */
	public static String wrapText(String str, int lineWidth, Font font) {
		
		int endSpaceIndex = str.length();
		Vector stringsVector = new Vector();
		for (int lineEnd = 0; lineEnd < endSpaceIndex; lineEnd++) {
			
			try {
				
				// Whichever of space or newline comes first ends the word, and a newline also adds
				// a "\n" marker token.
				int i = str.indexOf(" ");
				int r = str.indexOf("\n");
				if (i >= 0 || r >= 0) {
					
					if (r < 0 || (i >= 0 && r > i)) {
						
						stringsVector.addElement(str.substring(0, i));
						str = str.substring(i + 1, str.length());
					} else {
						
						stringsVector.addElement(str.substring(0, r));
						stringsVector.addElement("\n");
						str = str.substring(r + 1, str.length());
					}
				} else { stringsVector.addElement(str.substring(0)); break; }
			} catch (Exception e) { e.printStackTrace(); }
		}
		Enumeration stringDismemberer = stringsVector.elements();
		StringBuffer resultString = new StringBuffer("");
		StringBuffer resultLine = new StringBuffer("");
		while (stringDismemberer.hasMoreElements()) {
			
			try {
				String tempString = (String)stringDismemberer.nextElement();
				if (tempString.equals("\n")) {
					
					resultString.append(resultLine.toString().trim());
					resultString.append('\n');
					resultLine.delete(0, resultLine.length());
				} else {
					
					// The measured string repeats the trailing space already in resultLine, so
					// lines may break slightly early.
					if (resultLine.toString().trim().length() > 0 && font.stringWidth(new StringBuffer().append(resultLine.toString())
							.append(' ').append(tempString).toString()) > lineWidth) {
						
						resultString.append(resultLine.toString().trim());
						resultString.append('\n');
						resultLine.delete(0, resultLine.length());
						resultLine.append(tempString);
						resultLine.append(' ');
					} else { resultLine.append(tempString); resultLine.append(' '); }
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
		resultString.append(resultLine.toString().trim());
		return (resultString.toString());
	}
	
	/**
	 * Splits a string into a vector of lines at its newline characters.
	 */
	public static Vector splitLines(String str) {
		
		// Blank or empty input gives an empty vector, and text after the last newline becomes the
		// last line.
		Vector linesVector = new Vector();
		int i = (str.trim().length() > 0) ? str.length() : 0;
		for (int endIndex = 0; endIndex < i; endIndex++) {
			
			try {
				
				int r = str.indexOf("\n");
				if (r >= 0) {
					
					linesVector.addElement(str.substring(0, r));
					str = str.substring(r + 1, str.length());
				} else { linesVector.addElement(str); return (linesVector); }
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		return (linesVector);
	}
}
