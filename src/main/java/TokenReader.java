import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text table word by word. The static flags tell GameResources.loadStrings where a line
 * and the data end.
 */
public final class TokenReader {
	
	/**
	 * These flags are static, so all readers share them; each table starts with init.
	 */
	public static boolean endOfLine = false, endOfData = false;
	private InputStream inputStream;
	
	public TokenReader(InputStream stream) { inputStream = stream; }
	
	/** Starts a table: clears the flags, which the previous table may have left set. */
	public final void init() {
		
		endOfLine = false;
		endOfData = false;
	}
	
	/**
	 * Returns the next space-separated word of the current line. endOfLine is set when a line
	 * break or the end of the stream follows the word, endOfData when the stream has ended.
	 */
	public final String readToken() throws IOException {
		
		StringBuffer token = new StringBuffer();
		int c;
		while ((c = inputStream.read()) != -1) {
			
			if (c == '\n') { endOfLine = true; return token.toString(); }
			// Spaces and carriage returns only separate words, so CRLF line ends work. A space
			// before the line break gives an empty last word: "a \n" gives "a", then "" with
			// endOfLine set.
			if (c != ' ' && c != '\r') { token.append((char)c); }
			else if (token.length() > 0) { return token.toString(); }
		}
		// The end of the stream also ends the line, so a last line without a line break is kept.
		endOfLine = true;
		endOfData = true;
		return token.toString();
	}
	
}
