/*
 * A concrete profile that adds nothing to the shared connection settings.
 */
package db.profile;

public final class GenericProfile extends ConnectionProfile
{
}
