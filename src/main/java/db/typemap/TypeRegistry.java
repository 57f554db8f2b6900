/*
 * Holds three string-keyed tables: native type names mapped to generic ColumnType objects, and
 * generic-name-plus-system keys mapped either to size-ranked templates or to one fallback alias.
 * translate picks a template and fills its $s, $l and $p placeholders.
 */
package db.typemap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class TypeRegistry
{

    /**
     * Keys look like "realMYSQL"; a later addAlias for the same key replaces the earlier template.
     */
    private HashMap aliases;
    /**
     * Each value is a TreeMap from limit to template, so limits are kept ascending whatever the
     * insertion order, and a repeated limit overwrites.
     */
    private HashMap sizeRules;
    private HashMap typesByName;

    public TypeRegistry()
    {
        aliases = new HashMap();
        sizeRules = new HashMap();
        typesByName = new HashMap();
    }

    public final ColumnType getType(String name)
    {
        return (ColumnType)typesByName.get(name);
    }

    public final Object putType(String name, ColumnType columntype)
    {
        // Returns the type the name held before, or null if it was new.
        return typesByName.put(name, columntype);
    }

    public final void addAlias(String name, String alias)
    {
        aliases.put(name, alias);
    }

    public final void addSizeRule(String name, int size, String rule)
    {
        TreeMap treemap;
        if((treemap = (TreeMap)sizeRules.get(name)) == null)
        {
            treemap = new TreeMap();
            sizeRules.put(name, treemap);
        }
        treemap.put(new Integer(size), rule);
    }

    // Uses the first size rule whose limit covers the precision; otherwise falls back to the alias template.
    public final String translate(String system, ColumnType columntype, int precision, int length, int scale)
    {
        Map map;
        // For "stringMYSQL" with precision 200, limit 3 fails and 255 covers it, so "varchar($p)"
        // with length 200 gives "varchar(200)".
        if((map = (Map)sizeRules.get(columntype.name + system)) != null && map.size() > 0)
        {
            Iterator iterator = map.entrySet().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Map.Entry entry = (Map.Entry)iterator.next();
                if(precision <= ((Integer)entry.getKey()).intValue())
                    return formatTemplate((String)entry.getValue(), precision, length, scale);
            } while(true);
        }
        // With no covering rule, the alias is filled first from the column's own precision and
        // scale, so "decimal($p,$s)" with 20 and 4 gives "decimal(20,4)"; a missing alias yields
        // null.
        return formatTemplate(formatTemplate((String)aliases.get(columntype.name + system), 0, columntype.precision, columntype.scale), precision, length, scale);
    }

    private static String formatTemplate(String template, int precision, int length, int scale)
    {
        // Only the first occurrence of each placeholder is replaced: $s takes scale, $l takes
        // precision and $p takes length.
        return replaceFirst(replaceFirst(replaceFirst(template, "$s", Integer.toString(scale)), "$l", Integer.toString(precision)), "$p", Integer.toString(length));
    }

    private static String replaceFirst(String template, String placeholder, String replacement)
    {
        if(template == null)
            return template;
        int i;
        if((i = template.indexOf(placeholder)) < 0)
            return template;
        return (new StringBuffer(template.substring(0, i))).append(replacement).append(template.substring(i + placeholder.length())).toString();
    }
}
