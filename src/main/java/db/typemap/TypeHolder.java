/*
 * Wraps a fresh ColumnType; toString reports its name, which starts as null.
 */
package db.typemap;

public final class TypeHolder
{

    private ColumnType type;

    public TypeHolder()
    {
        type = new ColumnType();
    }

    public final String toString()
    {
        return type.name;
    }
}
