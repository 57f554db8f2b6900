/*
 * Buffers characters from a Reader so a lexer can read ahead, back up and recover each token's
 * text and its start and end positions. beginToken marks where a token starts and readChar
 * supplies the characters after it. backup pushes characters back to be read again. getImage and
 * the position getters report on the span from the token start to the last character read. The
 * character, line and column arrays form one circular buffer that is refilled in place, wrapped to
 * slot 0 or grown, so that the current token's characters are never overwritten. The end of input
 * reaches the caller as an IOException from readChar.
 */
package external.parsing.typParsing.typParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class CharStreamReader {

	private int bufferSize;

	private int column;

	private boolean prevCharIsCR;

	private char[] buffer;

	/**
	 * Slot of the last character returned; -1 before the first read.
	 */
	private int bufpos;

	private Reader reader;

	/**
	 * One past the last slot filled from the reader.
	 */
	private int maxNextCharInd;

	/**
	 * Number of characters pushed back by backup that are still to be replayed.
	 */
	private int inBuf;

	private int tabSize;

	/**
	 * Line of the character in each slot, recorded when it was first read.
	 */
	private int[] bufline;

	/**
	 * Slot of the current token's first character, or -1 while beginToken reads it.
	 */
	private int tokenBegin;

	/**
	 * Limit up to which the next refill may write; after a wrap it stops at the token start.
	 */
	private int available;

	private int[] bufcolumn;

	private int line;

	private boolean prevCharIsLF;

	// Grows the buffers by 2048 entries; wrapAround is set when the current token wraps past the end of the buffer
	private void expandBuffer(boolean wrapAround) {
		char newBuffer[] = new char[bufferSize + 2048];
		int newBufline[] = new int[bufferSize + 2048];
		int newBufcolumn[] = new int[bufferSize + 2048];
		try {
			if (wrapAround) {
				// The token spans the buffer end, so its tail from tokenBegin and its head before
				// bufpos are copied in order, making it contiguous from slot 0.
				System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
				System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenBegin, bufpos);
				buffer = newBuffer;
				System.arraycopy(bufline, tokenBegin, newBufline, 0, bufferSize - tokenBegin);
				System.arraycopy(bufline, 0, newBufline, bufferSize - tokenBegin, bufpos);
				bufline = newBufline;
				System.arraycopy(bufcolumn, tokenBegin, newBufcolumn, 0, bufferSize - tokenBegin);
				System.arraycopy(bufcolumn, 0, newBufcolumn, bufferSize - tokenBegin, bufpos);
				bufcolumn = newBufcolumn;
				maxNextCharInd = (bufpos += bufferSize - tokenBegin);
			} else {
				// Example: size 4096, token at 1000 and bufpos 4096 keep 3096 characters, and
				// bufpos becomes 3096, the next slot to fill.
				System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
				buffer = newBuffer;
				System.arraycopy(bufline, tokenBegin, newBufline, 0, bufferSize - tokenBegin);
				bufline = newBufline;
				System.arraycopy(bufcolumn, tokenBegin, newBufcolumn, 0, bufferSize - tokenBegin);
				bufcolumn = newBufcolumn;
				maxNextCharInd = (bufpos -= tokenBegin);
			}
		} catch (Throwable t) {
			throw new Error(t.getMessage());
		}
		bufferSize += 2048;
		available = bufferSize;
		tokenBegin = 0;
	}

	public final char beginToken() throws IOException {
		// A value of -1 tells the refill logic that no token needs keeping, so it may wrap to slot
		// 0.
		tokenBegin = -1;
		char c = readChar();
		tokenBegin = bufpos;
		return c;
	}

	public final char readChar() throws IOException {
		// characters pushed back by backup() are returned first
		if (inBuf > 0) {
			--inBuf;
			if (++bufpos == bufferSize) {
				bufpos = 0;
			}
			return buffer[bufpos];
		}
		if (++bufpos >= maxNextCharInd) {
			if (maxNextCharInd == available) {
				if (available == bufferSize) {
					// At the physical end the buffer wraps if the token starts past 2048, because
					// the slots before it are free; tokenBegin 3000 lets the refill use slots 0 to
					// 2999.
					if (tokenBegin > 2048) {
						maxNextCharInd = (bufpos = 0);
						available = tokenBegin;
					}
					else if (tokenBegin < 0) {
						maxNextCharInd = (bufpos = 0);
					}
					else {
						expandBuffer(false);
					}
				}
				else if (available > tokenBegin) {
					available = bufferSize;
				}
				else if (tokenBegin - available < 2048) {
					expandBuffer(true);
				}
				else {
					available = tokenBegin;
				}
			}
			int charsRead;
			try {
				// A -1 result closes the reader and is turned into an IOException, which the catch
				// below handles like any read error.
				if ((charsRead = reader.read(buffer, maxNextCharInd, available - maxNextCharInd)) == -1) {
					reader.close();
					throw new IOException();
				}
				else {
					maxNextCharInd += charsRead;
				}
			} catch (IOException e) {
				// Undoes the advance so the position is unchanged, wrapping -1 back to the last
				// slot; a token begun by beginToken gets a valid start before the exception is
				// rethrown.
				bufpos--;
				backup(0);
				if (tokenBegin == -1) {
					tokenBegin = bufpos;
				}
				throw e;
			}
		}
		char c = buffer[bufpos];
		char current = c;

		column++;

		// A line break takes effect on the character after it; CR followed by LF counts once,
		// because the LF only sets the flag and the increment waits.
		if (prevCharIsLF) {
			prevCharIsLF = false;
			line += column = 1;
		}
		else

		if (prevCharIsCR) {
			prevCharIsCR = false;
			if (current == '\n') {
				prevCharIsLF = true;
			}
			else {
				line += column = 1;
			}
		}
		switch (current) {
			case '\r':
				prevCharIsCR = true;
				break;
			case '\n':
				prevCharIsLF = true;
				break;
			case '\t':
				column--;
				// Moves to the next tab stop: with tabSize 8, a tab read at column 4 gives 3 + (8
				// - 3) = 8.
				column += tabSize - column % tabSize;
				break;
		}
		// Positions are stored per slot so that they survive backup, since replayed characters
		// skip this bookkeeping.
		bufline[bufpos] = line;
		bufcolumn[bufpos] = column;
		return c;
	}

	public final int getEndColumn() {
		return bufcolumn[bufpos];
	}

	public final int getEndLine() {
		return bufline[bufpos];
	}

	public final int getBeginColumn() {
		return bufcolumn[tokenBegin];
	}

	public final int getBeginLine() {
		return bufline[tokenBegin];
	}

	public final void backup(int amount) {
		inBuf += amount;
		if ((bufpos -= amount) < 0) {
			bufpos += bufferSize;
		}
	}

	private CharStreamReader(Reader reader, int startLine, int startColumn, int bufferSize) {
		maxNextCharInd = 0;
		inBuf = 0;
		tabSize = 8;
		bufpos = -1;
		column = 0;
		line = 1;
		prevCharIsCR = false;
		prevCharIsLF = false;
		this.reader = reader;
		line = startLine;
		// One less because readChar increments before it records; start column 1 gives the first
		// character column 1.
		column = startColumn - 1;
		this.bufferSize = bufferSize;
		available = bufferSize;
		buffer = new char[bufferSize];
		bufline = new int[bufferSize];
		bufcolumn = new int[bufferSize];
	}

	private CharStreamReader(InputStream stream, String encoding, int startLine, int startColumn, int bufferSize)
			throws UnsupportedEncodingException {
		// A null encoding uses the platform default charset.
		this(encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding), startLine, startColumn, 4096);
	}

	public CharStreamReader(InputStream stream, String encoding, int startLine, int startColumn) throws UnsupportedEncodingException {
		this(stream, encoding, startLine, startColumn, 4096);
	}
	
	public final String getImage() {
		if (bufpos >= tokenBegin) {
			return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
		}
		// The token wraps the buffer end: size 4096, tokenBegin 4090 and bufpos 3 join 6 tail
		// characters to 4 head characters.
		return new String(buffer, tokenBegin, bufferSize - tokenBegin) + new String(buffer, 0, bufpos + 1);
	}
}
