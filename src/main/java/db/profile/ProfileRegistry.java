/*
 * Tracks the known connection profiles, the one currently selected, and a separate list of
 * distinct profile names that callers fill and clear themselves. Nothing here keeps the names in
 * step with the profiles, and every list is returned live.
 */
package db.profile;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ProfileRegistry
{

    private ConnectionProfile current;
    private List profiles;
    private List profileNames;

    public ProfileRegistry()
    {
        current = null;
        profiles = new LinkedList();
        profileNames = new LinkedList();
    }

    public final List getProfiles()
    {
        return profiles;
    }

    public final void addProfile(ConnectionProfile connectionprofile)
    {
        profiles.add(connectionprofile);
    }

    public final List collectEntries()
    {
        List list = new LinkedList();
        // Builds a new list on each call, joining every profile's entries in profile order with
        // duplicates kept.
        for(Iterator iterator = profiles.listIterator(); iterator.hasNext(); list.addAll(((ConnectionProfile)iterator.next()).getEntries()));
        return list;
    }

    public final void addProfileName(String profileName)
    {
        // Equal names are skipped, so the list keeps first-insertion order without repeats.
        if(!profileNames.contains(profileName))
            profileNames.add(profileName);
    }

    public final void clearProfileNames()
    {
        profileNames.clear();
    }

    public final List getProfileNames()
    {
        return profileNames;
    }

    public final ConnectionProfile getCurrent()
    {
        return current;
    }

    public final void setCurrent(ConnectionProfile connectionprofile)
    {
        current = connectionprofile;
    }
}
