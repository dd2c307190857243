/*
 * Breaks text into lines that fit a pixel width. wrapText splits the string into words at spaces
 * and newlines, keeping each newline as a "\n" token, then packs the words greedily, measuring
 * them with the given Font. splitLines turns the result into a Vector of lines.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtil {
	
	public static String wrapText(String str, int lineWidth, Font font) {
		
		int length = str.length();
		Vector wordsVector = new Vector();
		for (int step = 0; step < length; step++) {
			
			try {
				
				int spaceIndex = str.indexOf(" ");
				int newlineIndex = str.indexOf("\n");
				if (spaceIndex >= 0 || newlineIndex >= 0) {
					
					// The earlier of a space or a newline ends the word; consecutive spaces give
					// empty words.
					if (newlineIndex < 0 || (spaceIndex >= 0 && newlineIndex > spaceIndex)) {
						
						wordsVector.addElement(str.substring(0, spaceIndex));
						str = str.substring(spaceIndex + 1, str.length());
					} else {
						
						wordsVector.addElement(str.substring(0, newlineIndex));
						wordsVector.addElement("\n");
						str = str.substring(newlineIndex + 1, str.length());
					}
				} else { wordsVector.addElement(str.substring(0)); break; }
			} catch (Exception e) { e.printStackTrace(); }
		}
		Enumeration words = wordsVector.elements();
		StringBuffer resultString = new StringBuffer("");
		StringBuffer resultLine = new StringBuffer("");
		while (words.hasMoreElements()) {
			
			try {
				String word = (String)words.nextElement();
				if (word.equals("\n")) {
					
					resultString.append(resultLine.toString().trim());
					resultString.append('\n');
					resultLine.delete(0, resultLine.length());
				} else {
					
					// A word starts a new line only when the current line has text and adding the
					// word would overflow, so a word wider than lineWidth still gets a line of its
					// own. For example, "a b\nc" stays "a b\nc" when both words fit.
					if (resultLine.toString().trim().length() > 0 && font.stringWidth(new StringBuffer().append(resultLine.toString())
							.append(' ').append(word).toString()) > lineWidth) {
						
						resultString.append(resultLine.toString().trim());
						resultString.append('\n');
						resultLine.delete(0, resultLine.length());
						resultLine.append(word);
						resultLine.append(' ');
					} else { resultLine.append(word); resultLine.append(' '); }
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
		
		Vector linesVector = new Vector();
		// Whitespace-only input yields an empty Vector; a trailing newline after text yields a
		// final empty line.
		int length = (str.trim().length() > 0) ? str.length() : 0;
		for (int step = 0; step < length; step++) {
			
			try {
				
				int newlineIndex = str.indexOf("\n");
				if (newlineIndex >= 0) {
					
					linesVector.addElement(str.substring(0, newlineIndex));
					str = str.substring(newlineIndex + 1, str.length());
				} else { linesVector.addElement(str); return (linesVector); }
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		return (linesVector);
	}
}
