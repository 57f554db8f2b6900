/*
 * Creates one ColumnType for each of six generic categories (integer, real, string, date, time and
 * xml), whose names prefix the registry's rule keys.
 */
package db.typemap;

public final class CommonTypes
{

    public ColumnType integerType;
    public ColumnType realType;
    public ColumnType stringType;
    public ColumnType dateType;
    public ColumnType timeType;
    public ColumnType xmlType;

    public CommonTypes()
    {
        ColumnType allTypes[] = {
            integerType, realType, stringType, dateType, timeType, xmlType
        };
        // Each CommonTypes builds new objects, so instances from two of them are distinct even
        // when their names match.
        integerType = new ColumnType("integer", 0, 0);
        realType = new ColumnType("real", 0, 0);
        stringType = new ColumnType("string", 0, 0);
        dateType = new ColumnType("date", 0, 0);
        timeType = new ColumnType("time", 0, 0);
        xmlType = new ColumnType("xml", 0, 0);
    }
}
