package db.typemap;

public final class SqlTranslator
{

    private TypeRegistry registry;
    private ColumnType currentType;
    private String lastResult;

    public SqlTranslator()
    {
        registry = new TypeRegistry();
        new CommonTypes();
        currentType = new ColumnType();
        new TypeHolder();
    }

    /**
     * Looks up systemKey plus the lowercased typeName, such as "MySQL" and "varchar", after
     * refilling the registry. A type that is not registered gives null, so the column keeps its
     * native type. The returned object is the registry's own, so setting precision and scale
     * changes that shared entry.
     */
    public final ColumnType resolveType(String systemKey, String typeName, int length, int scale)
    {
        System.out.println((new StringBuilder("xxxx---")).append(typeName).append(" ").append(systemKey).append(" ").append(length).append(" ").append(scale).toString());
        new TypeMapper(registry);
        currentType = registry.getType(systemKey + typeName.toLowerCase());
        if (currentType == null)
            return null;
        System.out.println((new StringBuilder("yyyy---")).append(currentType.name).toString());
        currentType.precision = length;
        currentType.scale = scale;
        return currentType;
    }

    public final String translateType(String targetSystem, ColumnType columnType)
    {
        System.out.println((new StringBuilder("TIPO INTERNO :")).append(columnType.name).append(targetSystem).toString());
        new DefaultTypeRules(registry);
        // The column's precision is passed as both length and precision, so $p and $l in a
        // template get the same number.
        lastResult = registry.translate(targetSystem, columnType, columnType.precision, columnType.precision, columnType.scale);
        System.out.println((new StringBuilder("TIPO ESTERNO 2:")).append(lastResult).toString());
        return lastResult;
    }
}
