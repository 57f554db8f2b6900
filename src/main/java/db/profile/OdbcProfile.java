/*
 * A profile that also stores an ODBC data source name under the "ODBC Source" settings key.
 */
package db.profile;

public final class OdbcProfile extends ConnectionProfile
{

    public final String getOdbcSource()
    {
        return (String)getProperties().get("ODBC Source");
    }

    public final void setOdbcSource(String source)
    {
        getProperties().put("ODBC Source", source);
    }
}
