/*
 * Display names for the grammar's tokens, used when a token must be shown as text. Quoted entries
 * give literal keyword or symbol text, angle-bracketed entries name token classes, and the first
 * entry stands for end of input.
 */
package external.parsing.typParsing.typParser;

public interface TokenConstants {

	public final static String[] tokenImage = new String[] {
		"<EOF>", "\" \"", "\"\\r\"", "\"\\t\"", "\"\\n\"", "\"%\"", "<SINGLE_LINE_COMMENT>", "<token of kind 7>", "\":\"", "\"(\"", "\")\"", "\",\"", "\"USE\"", "\"CREATE\"", "\"USEDB\"", "\"ORACLE\"", "\"POSTGRES\"", "\"DB2\"", "\"MYSQL\"", "\"SQLSERVER\"", "\"OUTPUT\"", "\"IN\"", "\"FROM\"", "\"AS\"", "\"APPEND\"", "\"OVERWRITE\"", "\"QUERY\"", "\"KEEP_AFTER_EXECUTION\"", "\"MAPTO\"", "\"LIKE\"", "\"SMALLINT\"", "\"REAL\"", "\"DATE\"", "\"LONG\"", "\"INT8\"", "\"BOOL\"", "\"FLOAT8\"", "\"INT\"", "\"INT4\"", "\"FLOAT4\"", "\"INT2\"", "\"CHAR\"", "\"VARCHAR2\"", "\"DEC\"", "\"NUMBER\"", "<VARCHAR>", "\"DECIMAL\"", "\"integer\"", "<CONSTANT>", "<NUMCONSTANT>", "<ALFABETO>", "<DIGIT>", "\"_\"", "\".\"", "\"\\\"\"",
	};
}
