/*
 * Fills a TypeRegistry with rules that turn each generic column type into a column definition for
 * five targets keyed ORACLE, MYSQL, DB2, SQLSERVER and POSTGRES. A size rule is chosen by the
 * smallest limit at or above the column's precision. The alias for the same key is used when no
 * limit is high enough or no size rules exist. Building this again on the same registry rewrites
 * the same keys with the same values.
 */
package db.typemap;

public final class DefaultTypeRules
{

    private TypeRegistry registry;
    /**
     * Only the generic names are read from it, forming keys such as "integerORACLE".
     */
    private CommonTypes types;

    public DefaultTypeRules(TypeRegistry registry)
    {
        this.registry = registry;
        types = new CommonTypes();
        // Oracle integer and real have no size rules, so every precision falls to the alias;
        // precision 10 with scale 2 gives "number(10,2)".
        this.registry.addAlias(types.integerType.name + "ORACLE", "number($p,$s)");
        this.registry.addAlias(types.realType.name + "ORACLE", "number($p,$s)");
        this.registry.addSizeRule(types.stringType.name + "ORACLE", 4000, "varchar2($p)");
        // The Integer.MAX_VALUE limit catches every precision above 4000, so Oracle strings never
        // reach an alias; precision 5000 gives "clob".
        this.registry.addSizeRule(types.stringType.name + "ORACLE", Integer.MAX_VALUE, "clob");
        this.registry.addSizeRule(types.dateType.name + "ORACLE", 19, "date");
        this.registry.addSizeRule(types.timeType.name + "ORACLE", 26, "timestamp");
        // Limits are inclusive: precision 1 gives "tinyint($p)" with $p filled from the length, 2
        // or 3 gives "tinyint", and 11 skips 10 and gives "bigint".
        this.registry.addSizeRule(types.integerType.name + "MYSQL", 1, "tinyint($p)");
        this.registry.addSizeRule(types.integerType.name + "MYSQL", 3, "tinyint");
        this.registry.addSizeRule(types.integerType.name + "MYSQL", 5, "smallint");
        this.registry.addSizeRule(types.integerType.name + "MYSQL", 8, "mediumint");
        this.registry.addSizeRule(types.integerType.name + "MYSQL", 10, "integer");
        this.registry.addSizeRule(types.integerType.name + "MYSQL", 19, "bigint");
        this.registry.addSizeRule(types.realType.name + "MYSQL", 7, "float");
        this.registry.addSizeRule(types.realType.name + "MYSQL", 15, "double");
        // Real precision above 15 passes both limits and uses this alias, so precision 20 with
        // scale 4 becomes "decimal(20,4)".
        this.registry.addAlias(types.realType.name + "MYSQL", "decimal($p,$s)");
        this.registry.addSizeRule(types.stringType.name + "MYSQL", 3, "char($p)");
        this.registry.addSizeRule(types.stringType.name + "MYSQL", 255, "varchar($p)");
        // Precision 300 skips the 255 limit and yields "text".
        this.registry.addSizeRule(types.stringType.name + "MYSQL", 65536, "text");
        this.registry.addSizeRule(types.stringType.name + "MYSQL", 0xffffff, "mediumtext");
        this.registry.addSizeRule(types.stringType.name + "MYSQL", Integer.MAX_VALUE, "longtext");
        this.registry.addSizeRule(types.dateType.name + "MYSQL", 10, "date");
        this.registry.addSizeRule(types.dateType.name + "MYSQL", 19, "datetime");
        // Time precision 4 gives "year", 5 to 8 "time" and 9 to 19 "timestamp"; higher values have
        // no MySQL time alias and translate to null.
        this.registry.addSizeRule(types.timeType.name + "MYSQL", 4, "year");
        this.registry.addSizeRule(types.timeType.name + "MYSQL", 8, "time");
        this.registry.addSizeRule(types.timeType.name + "MYSQL", 19, "timestamp");
        this.registry.addSizeRule(types.integerType.name + "DB2", 5, "smallint");
        this.registry.addSizeRule(types.integerType.name + "DB2", 10, "integer");
        this.registry.addSizeRule(types.integerType.name + "DB2", 19, "bigint");
        this.registry.addSizeRule(types.realType.name + "DB2", 7, "real");
        this.registry.addSizeRule(types.realType.name + "DB2", 15, "double");
        this.registry.addAlias(types.realType.name + "DB2", "decimal($p,$s)");
        this.registry.addSizeRule(types.stringType.name + "DB2", 254, "char($p)");
        this.registry.addSizeRule(types.stringType.name + "DB2", 4000, "varchar($p)");
        this.registry.addSizeRule(types.stringType.name + "DB2", 32700, "long varchar");
        // Strings above this limit have no DB2 alias and translate to null.
        this.registry.addSizeRule(types.stringType.name + "DB2", 0x400000, "clob");
        this.registry.addSizeRule(types.dateType.name + "DB2", 10, "date");
        this.registry.addSizeRule(types.timeType.name + "DB2", 26, "timestamp");
        // Insertion order does not matter, because the TreeMap checks limit 8 ("time") before 26
        // ("timestamp").
        this.registry.addSizeRule(types.timeType.name + "DB2", 8, "time");
        // The xml type has only an alias here, so any precision gives "xml".
        this.registry.addAlias(types.xmlType.name + "DB2", "xml");
        // Precision 1 gives "bit" and 2 or 3 gives "tinyint".
        this.registry.addSizeRule(types.integerType.name + "SQLSERVER", 1, "bit");
        this.registry.addSizeRule(types.integerType.name + "SQLSERVER", 3, "tinyint");
        this.registry.addSizeRule(types.integerType.name + "SQLSERVER", 5, "smallint");
        this.registry.addSizeRule(types.integerType.name + "SQLSERVER", 10, "int");
        this.registry.addSizeRule(types.integerType.name + "SQLSERVER", 19, "bigint");
        this.registry.addSizeRule(types.realType.name + "SQLSERVER", 7, "real");
        this.registry.addSizeRule(types.realType.name + "SQLSERVER", 15, "float");
        this.registry.addAlias(types.realType.name + "SQLSERVER", "decimal($p,$s)");
        this.registry.addSizeRule(types.stringType.name + "SQLSERVER", 8000, "varchar($p)");
        this.registry.addSizeRule(types.stringType.name + "SQLSERVER", Integer.MAX_VALUE, "text");
        // Date precision above 23 and time precision above 8 have no SQL Server alias and give
        // null.
        this.registry.addSizeRule(types.dateType.name + "SQLSERVER", 23, "date");
        this.registry.addSizeRule(types.timeType.name + "SQLSERVER", 8, "timestamp");
        // Precision 1 gives "bool", so a one-digit integer becomes a boolean column.
        this.registry.addSizeRule(types.integerType.name + "POSTGRES", 1, "bool");
        this.registry.addSizeRule(types.integerType.name + "POSTGRES", 5, "smallint");
        this.registry.addSizeRule(types.integerType.name + "POSTGRES", 10, "integer");
        this.registry.addSizeRule(types.integerType.name + "POSTGRES", 19, "bigint");
        this.registry.addSizeRule(types.realType.name + "POSTGRES", 7, "real");
        this.registry.addSizeRule(types.realType.name + "POSTGRES", 15, "double precision");
        this.registry.addAlias(types.realType.name + "POSTGRES", "numeric($p,$s)");
        // Precision up to 1 gives "char", larger values the unsized "varchar" up to the next
        // limit, and anything beyond falls to the "text" alias.
        this.registry.addSizeRule(types.stringType.name + "POSTGRES", 1, "char");
        this.registry.addSizeRule(types.stringType.name + "POSTGRES", 0xa00000, "varchar");
        this.registry.addAlias(types.stringType.name + "POSTGRES", "text");
        this.registry.addSizeRule(types.dateType.name + "POSTGRES", 10, "date");
        this.registry.addSizeRule(types.timeType.name + "POSTGRES", 22, "timestamp");
        this.registry.addSizeRule(types.timeType.name + "POSTGRES", 8, "time");
        // Up to 8 gives "time", 9 to 22 gives "timestamp", and above 22 falls back to this "time"
        // alias.
        this.registry.addAlias(types.timeType.name + "POSTGRES", "time");
    }
}
