/*
 * Records in the given TypeRegistry which generic ColumnType each native column type belongs to,
 * keyed by a system prefix joined to the native type name, such as "MySQLvarchar" or
 * "DB2/NTdecimal". Each construction makes a new CommonTypes, so every key written in one run
 * points at one of six shared objects and replaces whatever that key held before. The generic
 * names found here then select the size rules and aliases that DefaultTypeRules registers.
 */
package db.typemap;

public final class TypeMapper
{

    private CommonTypes types;
    private TypeRegistry registry;

    public TypeMapper(TypeRegistry registry)
    {
        // Within one mapper, setting precision on the object found for "MySQLint" also changes
        // what "MySQLbigint" and every other integer key return, until the next construction
        // replaces them.
        types = new CommonTypes();
        this.registry = registry;
        // Keys must match exactly, case included, because lookups use HashMap string equality.
        this.registry.putType("Oracledecimal", types.realType);
        this.registry.putType("Oraclevarchar2", types.stringType);
        this.registry.putType("Oraclenvarchar2", types.stringType);
        this.registry.putType("Oraclechar", types.stringType);
        this.registry.putType("Oracledate", types.dateType);
        // The precision is part of this key, so only a native name written exactly as
        // "timestamp(6)" matches.
        this.registry.putType("Oracletimestamp(6)", types.timeType);
        this.registry.putType("Oraclebinary_double", types.realType);
        this.registry.putType("Oraclebinary_float", types.realType);
        // Character and binary large objects both map to the string type and translate through
        // string size rules.
        this.registry.putType("Oracleclob", types.stringType);
        this.registry.putType("Oracleblob", types.stringType);
        this.registry.putType("MySQLbit", types.integerType);
        this.registry.putType("MySQLsmallint", types.integerType);
        this.registry.putType("MySQLtinyint", types.integerType);
        this.registry.putType("MySQLmediumint", types.integerType);
        this.registry.putType("MySQLinteger", types.integerType);
        this.registry.putType("MySQLint", types.integerType);
        this.registry.putType("MySQLbigint", types.integerType);
        // Unsigned variants map to the same generic type as the signed ones, so the unsigned flag
        // is not carried over.
        this.registry.putType("MySQLbit unsigned", types.integerType);
        this.registry.putType("MySQLsmallint unsigned", types.integerType);
        this.registry.putType("MySQLtinyint unsigned", types.integerType);
        this.registry.putType("MySQLmediumint unsigned", types.integerType);
        this.registry.putType("MySQLinteger unsigned", types.integerType);
        this.registry.putType("MySQLint unsigned", types.integerType);
        this.registry.putType("MySQLbigint unsigned", types.integerType);
        // Float, double and decimal share the real type; the target then picks among its real
        // templates by precision.
        this.registry.putType("MySQLfloat", types.realType);
        this.registry.putType("MySQLdouble", types.realType);
        this.registry.putType("MySQLdecimal", types.realType);
        this.registry.putType("MySQLfloat unsigned", types.realType);
        this.registry.putType("MySQLdouble unsigned", types.realType);
        this.registry.putType("MySQLdecimal unsigned", types.realType);
        this.registry.putType("MySQLvarchar", types.stringType);
        this.registry.putType("MySQLchar", types.stringType);
        // Binary and varbinary are treated as strings.
        this.registry.putType("MySQLbinary", types.stringType);
        this.registry.putType("MySQLvarbinary", types.stringType);
        // datetime joins the date type, so for a MySQL target a precision of 19 gives "datetime"
        // again.
        this.registry.putType("MySQLdate", types.dateType);
        this.registry.putType("MySQLdatetime", types.dateType);
        this.registry.putType("MySQLtime", types.timeType);
        this.registry.putType("MySQLtimestamp", types.timeType);
        // year maps to time, and a MySQL time of precision 4 translates back to "year".
        this.registry.putType("MySQLyear", types.timeType);
        this.registry.putType("MySQLblob", types.stringType);
        this.registry.putType("MySQLtext", types.stringType);
        // Source keys carry the "DB2/NT" prefix, while the target rules use a separate system
        // string; the two meet only through the generic type.
        this.registry.putType("DB2/NTsmallint", types.integerType);
        this.registry.putType("DB2/NTinteger", types.integerType);
        this.registry.putType("DB2/NTbigint", types.integerType);
        this.registry.putType("DB2/NTreal", types.realType);
        this.registry.putType("DB2/NTdouble", types.realType);
        this.registry.putType("DB2/NTdecimal", types.realType);
        this.registry.putType("DB2/NTchar", types.stringType);
        this.registry.putType("DB2/NTvarchar", types.stringType);
        // Multi-word native names keep their space, as in "long varchar".
        this.registry.putType("DB2/NTlong varchar", types.stringType);
        // The graphic types are handled as strings.
        this.registry.putType("DB2/NTgraphic", types.stringType);
        this.registry.putType("DB2/NTvargraphic", types.stringType);
        this.registry.putType("DB2/NTlong vargraphic", types.stringType);
        this.registry.putType("DB2/NTdate", types.dateType);
        this.registry.putType("DB2/NTtime", types.timeType);
        this.registry.putType("DB2/NTtimestamp", types.timeType);
        this.registry.putType("DB2/NTblob", types.stringType);
        this.registry.putType("DB2/NTclob", types.stringType);
        this.registry.putType("DB2/NTdbclob", types.stringType);
        // Only DB2 maps a native type to xml, and only the DB2 target has an xml template, so xml
        // translated for any other target yields null.
        this.registry.putType("DB2/NTxml", types.xmlType);
        // This prefix contains spaces, so the caller's system key must match it exactly.
        this.registry.putType("Microsoft SQL Serverbit", types.integerType);
        this.registry.putType("Microsoft SQL Servertinyint", types.integerType);
        this.registry.putType("Microsoft SQL Serversmallint", types.integerType);
        this.registry.putType("Microsoft SQL Serverint", types.integerType);
        this.registry.putType("Microsoft SQL Serverbigint", types.integerType);
        // money maps to integer, so the target chooses an integer type by precision.
        this.registry.putType("Microsoft SQL Servermoney", types.integerType);
        this.registry.putType("Microsoft SQL Serverfloat", types.realType);
        this.registry.putType("Microsoft SQL Serverreal", types.realType);
        this.registry.putType("Microsoft SQL Serverdecimal", types.realType);
        this.registry.putType("Microsoft SQL Servernumeric", types.realType);
        this.registry.putType("Microsoft SQL Serverchar", types.stringType);
        this.registry.putType("Microsoft SQL Servervarchar", types.stringType);
        this.registry.putType("Microsoft SQL Servertext", types.stringType);
        this.registry.putType("Microsoft SQL Servernvarchar", types.stringType);
        this.registry.putType("Microsoft SQL Servernchar", types.stringType);
        this.registry.putType("Microsoft SQL Serverntext", types.stringType);
        this.registry.putType("Microsoft SQL Serverbinary", types.stringType);
        this.registry.putType("Microsoft SQL Servervarbinary", types.stringType);
        this.registry.putType("Microsoft SQL Serverdatetime", types.dateType);
        // timestamp here belongs to the time type, while datetime above belongs to the date type.
        this.registry.putType("Microsoft SQL Servertimestamp", types.timeType);
        this.registry.putType("Microsoft SQL Serverimage", types.stringType);
        // bit and bool both map to integer; a Postgres target turns precision 1 back into "bool".
        this.registry.putType("PostgreSQLbit", types.integerType);
        this.registry.putType("PostgreSQLbool", types.integerType);
        // Postgres internal names such as int2, int4 and int8 are keyed rather than the SQL
        // spellings.
        this.registry.putType("PostgreSQLint2", types.integerType);
        this.registry.putType("PostgreSQLint4", types.integerType);
        this.registry.putType("PostgreSQLint8", types.integerType);
        this.registry.putType("PostgreSQLmoney", types.integerType);
        this.registry.putType("PostgreSQLfloat4", types.realType);
        this.registry.putType("PostgreSQLfloat8", types.realType);
        this.registry.putType("PostgreSQLnumeric", types.realType);
        this.registry.putType("PostgreSQLvarchar", types.stringType);
        // bpchar, the blank-padded character name, maps to string like varchar.
        this.registry.putType("PostgreSQLbpchar", types.stringType);
        this.registry.putType("PostgreSQLdate", types.dateType);
        this.registry.putType("PostgreSQLdatetime", types.dateType);
        this.registry.putType("PostgreSQLtime", types.timeType);
        this.registry.putType("PostgreSQLtimetz", types.timeType);
        // Time zone variants map to the same time type, so zone information is not carried over.
        this.registry.putType("PostgreSQLtimestamptz", types.timeType);
        this.registry.putType("PostgreSQLtimestamp", types.timeType);
        this.registry.putType("PostgreSQLabstime", types.timeType);
        this.registry.putType("PostgreSQLtext", types.stringType);
        // bytea, like the other binary types, ends up as a string.
        this.registry.putType("PostgreSQLbytea", types.stringType);
    }
}
