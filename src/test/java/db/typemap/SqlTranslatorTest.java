/*
 * Checks that a MySQL VARCHAR column of length 200, resolved to a ColumnType, is written for the
 * ORACLE target as varchar2(200).
 */
package db.typemap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SqlTranslatorTest
{
    @Test
    void mysqlColumnTypeIsTranslatedForOracle()
    {
        SqlTranslator translator = new SqlTranslator();
        ColumnType type = translator.resolveType("MySQL", "VARCHAR", 200, 0);
        assertEquals("varchar2(200)", translator.translateType("ORACLE", type));
    }
}
