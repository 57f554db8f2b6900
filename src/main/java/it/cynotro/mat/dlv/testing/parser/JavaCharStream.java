/*
 * Reads characters from a Reader into a circular token buffer, turning backslash-u escapes into
 * single characters and recording the line and column of every stored character. A scanner calls
 * beginToken to start each token and readChar for the characters after it. It may call backup to
 * push characters back, then takes the token text with getImage and its position with the begin
 * and end getters. Everything from tokenBegin to bufferPosition is kept. availableChars bounds how
 * far writing may go before adjustBuffer must grow the buffer or wrap around to its start.
 */
package it.cynotro.mat.dlv.testing.parser;

public final class JavaCharStream {
	/**
	 * Index of the last character handed out from charBuffer; it starts at -1 so the first
	 * increment lands on 0.
	 */
	private int bufferPosition = -1;
 	private int bufferSize;
	/**
	 * Index at which writing must stop and adjustBuffer be called; after a wrap it stays at or
	 * below tokenBegin so unread token text is not overwritten.
	 */
	private int availableChars;
	private int tokenBegin;
	/**
	 * These two arrays run parallel to charBuffer and hold the line and column of the character
	 * stored at each index.
	 */
	private int bufferLines[];
	private int bufferColumns[];
	private int column = 0;
	private int line = 1;
	/**
	 * The CR and LF flags delay the line increment to the character after a break, so a CR LF pair
	 * counts as one line break.
	 */
	private boolean prevCharIsCR = false;
	private boolean prevCharIsLF = false;
	private java.io.Reader reader;
	private char[] charBuffer;
	private int readBufferLength = 0;
	private int readBufferPosition = -1;
	/**
	 * Number of characters pushed back by backup that readChar and beginToken return again from
	 * charBuffer before reading new input.
	 */
	private int backupCount = 0;
	private int tabSize = 8;
	
	/**
	 * Any character other than a hex digit of either case throws IOException, which readChar turns
	 * into an Error for a bad escape.
	 */
	private static final int hexValue(char c) throws java.io.IOException {
		switch(c) {
		case '0':
			return 0;
		case '1':
			return 1;
		case '2':
			return 2;
		case '3':
			return 3;
		case '4':
			return 4;
		case '5':
			return 5;
		case '6':
			return 6;
		case '7':
			return 7;
		case '8':
			return 8;
		case '9':
			return 9;
		case 'a':
		case 'A':
			return 10;
		case 'b':
		case 'B':
			return 11;
		case 'c':
		case 'C':
			return 12;
		case 'd':
		case 'D':
			return 13;
		case 'e':
		case 'E':
			return 14;
		case 'f':
		case 'F':
			return 15;
		}
		throw new java.io.IOException();					
	}
	
	/**
	 * Grows all three arrays by 2048 and moves the token to index 0; with wrapAround, for
	 * bufferSize 4096, tokenBegin 4000 and bufferPosition 10, the 96-char tail goes to 0..95, the
	 * head to 96..105, and bufferPosition becomes 106.
	 */
	private void expandBuffer(boolean wrapAround) {
		char[] expandedBuffer = new char[bufferSize + 2048];
		int expandedBufferLines[] = new int[bufferSize + 2048];
		int expandedBufferCols[] = new int[bufferSize + 2048];
		try {			
			if (wrapAround) {
				System.arraycopy(charBuffer, tokenBegin, expandedBuffer, 0, bufferSize - tokenBegin);
				System.arraycopy(charBuffer, 0, expandedBuffer, bufferSize - tokenBegin, bufferPosition);
				charBuffer = expandedBuffer;		
				System.arraycopy(bufferLines, tokenBegin, expandedBufferLines, 0, bufferSize - tokenBegin);
				System.arraycopy(bufferLines, 0, expandedBufferLines, bufferSize - tokenBegin, bufferPosition);
				bufferLines = expandedBufferLines;		
				System.arraycopy(bufferColumns, tokenBegin, expandedBufferCols, 0, bufferSize - tokenBegin);
				System.arraycopy(bufferColumns, 0, expandedBufferCols, bufferSize - tokenBegin, bufferPosition);
				bufferColumns = expandedBufferCols;
				bufferPosition += bufferSize - tokenBegin;
			} else {
				System.arraycopy(charBuffer, tokenBegin, expandedBuffer, 0, bufferSize - tokenBegin);
				charBuffer = expandedBuffer;		
				System.arraycopy(bufferLines, tokenBegin, expandedBufferLines, 0, bufferSize - tokenBegin);
				bufferLines = expandedBufferLines;
				System.arraycopy(bufferColumns, tokenBegin, expandedBufferCols, 0, bufferSize - tokenBegin);
				bufferColumns = expandedBufferCols;
				bufferPosition -= tokenBegin;				
			}
		} catch(Throwable t) {
			throw new Error(t.getMessage());
		}
		// The token now starts at 0, so the whole enlarged buffer is free for writing.
		availableChars = (bufferSize += 2048);
		tokenBegin = 0;
	}
	
	private char[] readBuffer;
	
	/**
	 * Once readBuffer has been filled to all 4096 places, refilling starts again at 0; otherwise
	 * new characters are appended after the ones already read.
	 */
	private char readCharFromStream() throws java.io.IOException {
		if (++readBufferPosition >= readBufferLength) {
			if (readBufferLength == 4096) {
				readBufferPosition = readBufferLength = 0;
			}
			try {
				int i;
				// End of input closes the reader and is reported as IOException, like a read
				// failure.
				if ((i = reader.read(readBuffer, readBufferLength, 4096 - readBufferLength)) == -1) {
					reader.close();
					throw new java.io.IOException();
				} else {
					readBufferLength += i;
				}
			} catch (java.io.IOException e) {
				// The slot reserved in charBuffer for the missing character is given back, or at
				// index 0 gets the current position so the getters stay valid.
				if (bufferPosition != 0) {
					--bufferPosition;
					backup(0);
				} else {
					bufferLines[bufferPosition] = line;
					bufferColumns[bufferPosition] = column;
				}
				throw e;
			}
		}
		return readBuffer[readBufferPosition];
	}
	
	/**
	 * With pushed-back characters the first of them starts the token in place; otherwise the
	 * buffer is reset and the token is read from index 0.
	 */
	public final char beginToken() throws java.io.IOException {
		if (backupCount > 0) {
			backupCount--;
			if (++bufferPosition == bufferSize) {
				bufferPosition = 0;
			}
			
			tokenBegin = bufferPosition;
			
			return charBuffer[bufferPosition];
		}
		
		tokenBegin = 0;
		bufferPosition = -1;
		
		return readChar();
	}
	
	/**
	 * Example with bufferSize 4096 and tokenBegin 3000: reaching 4096 wraps writing to 0 with the
	 * limit at 3000, and reaching 3000 again means the token fills the buffer, so
	 * expandBuffer(true) unrolls it into 6144 places.
	 */
	private void adjustBuffer() {
		if (availableChars == bufferSize) {
			if (tokenBegin <= 2048) {
				expandBuffer(false);
			} else {
				bufferPosition = 0;
				availableChars = tokenBegin;
			}
		} else if (availableChars > tokenBegin) {
			availableChars = bufferSize;
		} else if ((tokenBegin - availableChars) < 2048) {
			expandBuffer(true);
		} else {
			availableChars = tokenBegin;
		}
		
	}
	
	private void updateLineColumn(char c) {
		column++;
		
		if (prevCharIsLF) {
			prevCharIsLF = false;
			line++;
			column = 1;
		} else if (prevCharIsCR) {
			prevCharIsCR = false;
			if (c == '\n') {
				prevCharIsLF = true;
			} else {
				line++;
				column = 1;
			}
		}
		
		switch (c) {
		case '\r':
			prevCharIsCR = true;
			break;
		case '\n':
			prevCharIsLF = true;
			break;
		case '\t':
			column--;
			// A tab moves to the next multiple of tabSize: a tab read after column 3 is recorded
			// at column 8.
			column += (tabSize - (column % tabSize));
			break;
		default:
			break;
		}
		
		bufferLines[bufferPosition] = line;
		bufferColumns[bufferPosition] = column;
	}
	
	/**
	 * Pushed-back characters come first; a backslash run is scanned to decide whether it starts a
	 * backslash-u escape.
	 */
	public final char readChar() throws java.io.IOException {
		if (backupCount > 0) {
			backupCount--;
			if (++bufferPosition == bufferSize) {
				bufferPosition = 0;
			}
			return charBuffer[bufferPosition];
		}
		
		if (++bufferPosition == availableChars) {
			adjustBuffer();
		}
		
		char c;
		charBuffer[bufferPosition] = (c = readCharFromStream());
		
		if (c == '\\') {
			updateLineColumn(c);
			int backSlashCnt = 1;
			
			for (;;) {
				if (++bufferPosition == availableChars) {
					adjustBuffer();
				} 
				
				try {
					charBuffer[bufferPosition] = (c = readCharFromStream());
					if (c != '\\') {
						updateLineColumn(c);
						
						// a 'u' after an odd number of backslashes starts a unicode escape;
						// the buffer position is moved back one place
						if (c == 'u' && ((backSlashCnt & 1) == 1)) {
							if(--bufferPosition < 0 ) {
								bufferPosition = bufferSize - 1;
							}
							break;
						} else {
							// An even run, or a run not followed by u, is no escape: all but the
							// first backslash are pushed back and returned one at a time.
							backup(backSlashCnt);
							return '\\';
						}				
					}
				} catch (java.io.IOException e) {
					// the input ended after the backslashes
					if (backSlashCnt > 1) {
						backup(backSlashCnt - 1);
					}
					return '\\';
				}
				updateLineColumn(c);
				backSlashCnt++;
			}
		
			//has to be an "uXXXX" escape sequence
			try {
				while ((c = readCharFromStream()) == 'u') {
					column++;
				}
				// The four hex digits are combined highest first and overwrite the slot of the
				// last backslash, so getImage shows the decoded character; extra u letters are
				// only counted in the column.
				charBuffer[bufferPosition] = c = (char) (hexValue(c) << 12 | hexValue(c = readCharFromStream()) << 8 | hexValue(c = readCharFromStream()) << 4 | hexValue(c = readCharFromStream()));
				column += 4;
			} catch (java.io.IOException e) {
				// Fewer than four hex digits or end of input inside the escape is fatal.
				throw new Error("Invalid escape character at line " + line + " column " + column + ".");				
			}
			
			if (backSlashCnt == 1) {
				return c;
			} else {
				// With three backslashes before u0041 the first backslash is returned now, and the
				// second and the decoded character follow from the pushed-back slots.
				backup(backSlashCnt - 1);
				return '\\';
			}
		} else {
			updateLineColumn(c);
			return c;
		}
	}
	
	/**
	 * End getters report the last character returned, begin getters the token's first character.
	 */
	public final int getEndColumn() {
		return bufferColumns[bufferPosition];
	}
	
	public final int getEndLine() {
		return bufferLines[bufferPosition];
	}
	
	public final int getBeginColumn() {
		return bufferColumns[tokenBegin];
	}
	
	public final int getBeginLine() {
		return bufferLines[tokenBegin];
	}
	
	/**
	 * Moves the read position back by amount places, wrapping around the circular buffer.
	 */
	public final void backup(int amount) {
		backupCount += amount;
		if ((bufferPosition -= amount) < 0) {
			bufferPosition += bufferSize;
		}
	}
	
	private JavaCharStream(java.io.Reader reader, int startLine, int startColumn, int bufferSize) {
		this.reader = reader;
		line = startLine;
		// One less than the start column because updateLineColumn increments before recording, so
		// the first character gets startColumn.
		column = startColumn - 1;
		
		this.bufferSize = bufferSize;
		availableChars = bufferSize;
		charBuffer = new char[bufferSize];
		bufferLines = new int[bufferSize];
		bufferColumns = new int[bufferSize];
		
		readBuffer = new char[4096];
	}
	
	private JavaCharStream(java.io.InputStream is, String encoding, int startLine, int startColumn, int bufferSize) throws java.io.UnsupportedEncodingException {
		this(encoding == null ? new java.io.InputStreamReader(is) : new java.io.InputStreamReader(is, encoding), startLine, startColumn, 4096);
	}
	
	public JavaCharStream(java.io.InputStream is, String encoding, int row, int column) throws java.io.UnsupportedEncodingException {
		this(is, encoding, 1, 1, 4096);
	}
	
	/**
	 * When the token wraps past the buffer end, its tail and head are joined.
	 */
	public final String getImage() {
		if (bufferPosition >= tokenBegin) {
			return new String(charBuffer, tokenBegin, bufferPosition - tokenBegin + 1);
		} else {
			return new String(charBuffer, tokenBegin, bufferSize - tokenBegin) + new String(charBuffer, 0, bufferPosition + 1);
		}
	}
}
