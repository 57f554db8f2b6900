/*
 * Holds one saved database connection: a display name, an optional catalog, a list of SimpleEntity
 * entries and a map of string settings such as username and password. Getters hand out the live
 * map and list, so callers edit the profile in place. Equality depends on the settings map alone.
 */
package db.profile;

import app.model.SimpleEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ConnectionProfile
{

    /**
     * Subclasses keep their own settings in this map too, under keys such as "ODBC Source".
     */
    private HashMap properties;
    private String name;
    private String catalog;
    private List entries;

    public ConnectionProfile()
    {
        properties = new HashMap();
        catalog = null;
        entries = new LinkedList();
    }

    public final HashMap getProperties()
    {
        return properties;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final List getEntries()
    {
        return entries;
    }

    public final void addEntry(SimpleEntity entry)
    {
        entries.add(entry);
    }

    public final String toString()
    {
        return name;
    }

    // Each list element is a pair: the entry to remove and the entry to add in its place.
    public final void replaceEntries(List list)
    {
        SimpleEntity entity[];
        // The update clause runs after each body, so each pair first removes the first equal old
        // entry and then appends the new one at the end of the list; the new one is added even
        // when the old one is absent.
        for(Iterator iterator = list.listIterator(); iterator.hasNext(); entries.add(entity[1]))
        {
            entity = (SimpleEntity[])iterator.next();
            entries.remove(entity[0]);
        }

    }

    public final String getUsername()
    {
        return (String)properties.get("Username");
    }

    public final void setUsername(String username)
    {
        properties.put("Username", username);
    }

    public final String getPassword()
    {
        return (String)properties.get("Password");
    }

    public final void setPassword(String password)
    {
        properties.put("Password", password);
    }

    public final boolean equals(Object object)
    {
        // Name, catalog and entries are ignored; only this profile's keys are walked, and each
        // must have an equal value in the other profile.
        if(object instanceof ConnectionProfile)
        {
            String s;
            for(Iterator iterator = properties.keySet().iterator(); iterator.hasNext();)
            {
                s = (String)iterator.next();
                if(!((ConnectionProfile)object).properties.containsKey(s))
                    return false;
                if(!((String)properties.get(s)).equals((String)((ConnectionProfile)object).properties.get(s)))
                    return false;
            }

            return true;
        } else
        {
            return false;
        }
    }

    public final String getCatalog()
    {
        return catalog;
    }

    public final void setCatalog(String value)
    {
        catalog = value;
    }
}
