/*
 * Names a column type, with precision and scale fields that other typemap classes set directly;
 * toString gives the name.
 */
package db.typemap;

public final class ColumnType
{

    String name;
    int precision;
    int scale;

    public ColumnType()
    {
    }

    public ColumnType(String name, int precision, int scale)
    {
        this.name = name;
        this.precision = 0;
        this.scale = 0;
    }

    public final String toString()
    {
        return name;
    }
}
