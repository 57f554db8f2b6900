/*
 * Resolves source column types with SqlTranslator and checks the type text each target gives back.
 */
package db.typemap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TypeMapperTest
{
    @Test
    void mysqlIntColumnMapsToInteger()
    {
        SqlTranslator translator = new SqlTranslator();
        ColumnType type = translator.resolveType("MySQL", "INT", 10, 0);
        // A MySQL INT of size 10 comes back for MYSQL as plain integer, without the size.
        assertEquals("integer", translator.translateType("MYSQL", type));
    }

    @Test
    void postgresTargetUsesPostgresRules()
    {
        SqlTranslator translator = new SqlTranslator();
        ColumnType type = translator.resolveType("PostgreSQL", "float8", 17, 0);
        // The size 17 and the 0 passed for a PostgreSQL float8 reappear as numeric(17,0).
        assertEquals("numeric(17,0)", translator.translateType("POSTGRES", type));
    }
}
