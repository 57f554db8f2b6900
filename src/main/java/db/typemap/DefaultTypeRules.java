package db.typemap;

/**
 * Default target-type rules and aliases. Keys end in an uppercase system name such as "ORACLE",
 * which translateType's targetSystem must match exactly.
 */
public final class DefaultTypeRules
{

    private TypeRegistry registry;
    private CommonTypes types;

    public DefaultTypeRules(TypeRegistry registry)
    {
        this.registry = registry;
        types = new CommonTypes();
        // Oracle numbers have no size rules, so they always use the alias: integer with precision
        // 10 and scale 0 gives "number(10,0)".
        this.registry.addAlias((new StringBuilder(String.valueOf(types.integerType.name))).append("ORACLE").toString(), "number($p,$s)");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.realType.name))).append("ORACLE").toString(), "number($p,$s)");
        // Strings up to 4000 become varchar2 with their length; anything longer up to
        // Integer.MAX_VALUE becomes clob.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("ORACLE").toString(), 4000, "varchar2($p)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("ORACLE").toString(), 0x7fffffff, "clob");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.dateType.name))).append("ORACLE").toString(), 19, "date");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("ORACLE").toString(), 26, "timestamp");
        // The smallest limit that holds the precision wins: 1 gives "tinyint(1)", 4 gives
        // "smallint", 12 gives "bigint". Above 19 there is no rule and no integer alias, so
        // translate returns null.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("MYSQL").toString(), 1, "tinyint($p)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("MYSQL").toString(), 3, "tinyint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("MYSQL").toString(), 5, "smallint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("MYSQL").toString(), 8, "mediumint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("MYSQL").toString(), 10, "integer");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("MYSQL").toString(), 19, "bigint");
        // Reals up to 15 digits become float or double; wider ones use the decimal alias, for
        // example precision 20 and scale 4 give "decimal(20,4)".
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("MYSQL").toString(), 7, "float");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("MYSQL").toString(), 15, "double");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.realType.name))).append("MYSQL").toString(), "decimal($p,$s)");
        // Precision 2 gives "char(2)", 200 gives "varchar(200)" and 70000 gives "mediumtext".
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("MYSQL").toString(), 3, "char($p)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("MYSQL").toString(), 255, "varchar($p)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("MYSQL").toString(), 65536, "text");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("MYSQL").toString(), 0xffffff, "mediumtext");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("MYSQL").toString(), 0x7fffffff, "longtext");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.dateType.name))).append("MYSQL").toString(), 10, "date");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.dateType.name))).append("MYSQL").toString(), 19, "datetime");
        // Precision 4 gives "year", 5 to 8 give "time" and 9 to 19 give "timestamp".
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("MYSQL").toString(), 4, "year");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("MYSQL").toString(), 8, "time");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("MYSQL").toString(), 19, "timestamp");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("DB2").toString(), 5, "smallint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("DB2").toString(), 10, "integer");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("DB2").toString(), 19, "bigint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("DB2").toString(), 7, "real");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("DB2").toString(), 15, "double");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.realType.name))).append("DB2").toString(), "decimal($p,$s)");
        // Fixed char up to 254, varchar with length up to 4000, then long varchar, then clob.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("DB2").toString(), 254, "char($p)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("DB2").toString(), 4000, "varchar($p)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("DB2").toString(), 32700, "long varchar");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("DB2").toString(), 0x400000, "clob");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.dateType.name))).append("DB2").toString(), 10, "date");
        // Added in the order 26 then 8, but the TreeMap checks 8 first: precision up to 8 gives
        // "time" and 9 to 26 give "timestamp".
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("DB2").toString(), 26, "timestamp");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("DB2").toString(), 8, "time");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.xmlType.name))).append("DB2").toString(), "xml");
        // Precision 1 becomes bit, so single-digit flags do not end up as tinyint.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("SQLSERVER").toString(), 1, "bit");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("SQLSERVER").toString(), 3, "tinyint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("SQLSERVER").toString(), 5, "smallint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("SQLSERVER").toString(), 10, "int");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("SQLSERVER").toString(), 19, "bigint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("SQLSERVER").toString(), 7, "real");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("SQLSERVER").toString(), 15, "float");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.realType.name))).append("SQLSERVER").toString(), "decimal($p,$s)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("SQLSERVER").toString(), 8000, "varchar($p)");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("SQLSERVER").toString(), 0x7fffffff, "text");
        // A date only needs its precision to be at most 23; a time above 8 has no rule and no
        // alias and yields null.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.dateType.name))).append("SQLSERVER").toString(), 23, "date");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("SQLSERVER").toString(), 8, "timestamp");
        // Precision 1 becomes bool, the reverse of bool mapping to integer on import.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("POSTGRES").toString(), 1, "bool");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("POSTGRES").toString(), 5, "smallint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("POSTGRES").toString(), 10, "integer");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.integerType.name))).append("POSTGRES").toString(), 19, "bigint");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("POSTGRES").toString(), 7, "real");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.realType.name))).append("POSTGRES").toString(), 15, "double precision");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.realType.name))).append("POSTGRES").toString(), "numeric($p,$s)");
        // Precision 1 gives "char" and anything up to the next limit gives "varchar" with no
        // length; longer strings use the "text" alias.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("POSTGRES").toString(), 1, "char");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.stringType.name))).append("POSTGRES").toString(), 0xa00000, "varchar");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.stringType.name))).append("POSTGRES").toString(), "text");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.dateType.name))).append("POSTGRES").toString(), 10, "date");
        // The TreeMap checks 8 before 22, so precision up to 8 gives "time", 9 to 22 give
        // "timestamp" and anything above falls back to the "time" alias.
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("POSTGRES").toString(), 22, "timestamp");
        this.registry.addSizeRule((new StringBuilder(String.valueOf(types.timeType.name))).append("POSTGRES").toString(), 8, "time");
        this.registry.addAlias((new StringBuilder(String.valueOf(types.timeType.name))).append("POSTGRES").toString(), "time");
    }
}
