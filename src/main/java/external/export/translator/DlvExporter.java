package external.export.translator;

import app.ReportHolder;
import app.model.Entity2;
import app.model.Item2;
import app.model.SimpleEntity;
import app.model.Spacer;
import db.profile.ConnectionProfile;
import db.profile.OdbcProfile;
import db.profile.ProfileRegistry;
import db.typemap.ColumnType;
import db.typemap.SqlTranslator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the report as USEDB, USE/FROM/MAPTO and CREATE/MAPTO statements.
 */
public final class DlvExporter extends external.export.Exporter
{
	private SqlTranslator translator = new SqlTranslator();

	public DlvExporter()
	{
	}

	/**
	 * Builds the text in order: an optional USEDB line, a mapping block per profile entry, then
	 * the creates. The result is stored as the value.
	 */
	public final void export(ReportHolder context)
	{
		String export = "";

		ProfileRegistry profiles = context.getAuxiliary();
		String dbs = "";

		// USEDB is written only for an ODBC current profile; otherwise the text starts with the
		// mappings.
		if (profiles.getCurrent() instanceof OdbcProfile)
		{
			OdbcProfile odbcProfile = (OdbcProfile) profiles.getCurrent();

			// write USEDB
			// USEDB <ODBCSourceName>:<user>:<pass> (LIKE <SchemaName>).

			dbs = dbs + ("USEDB " + odbcProfile.getOdbcSource() + ":" + odbcProfile.getUsername() + ":" + odbcProfile.getPassword());

			if (odbcProfile.getCatalog() != null)
			{
				// Example: source S, user u, password p and catalog C give "USEDB S:u:p LIKE C."
				// followed by a blank line.
				dbs = dbs + (" LIKE " + odbcProfile.getCatalog());
			}

			dbs = dbs + ".\n\n";
		}

		export = export + dbs;

		export = export + describeMappings(context.getAuxiliary());

		export = export + describeCreates(context);

		setValue(export);
	}

	private static String describeMappings(ProfileRegistry profiles)
	{
		String entities = "";

		Iterator profileIterator = profiles.getProfiles().iterator();

		while (profileIterator.hasNext())
		{
			ConnectionProfile current = (ConnectionProfile) profileIterator.next();

			// write USE ... FROM ... MAPTO for every entry of the profile
			String using = current.getName() + ":" + current.getUsername() + ":" + current.getPassword();
			// Every entry of every profile gets its own USE, FROM and MAPTO block.
			Iterator providerIterator = current.getEntries().iterator();

			while (providerIterator.hasNext())
			{
				SimpleEntity provider = (SimpleEntity) providerIterator.next();

				// USE label(field, field)
				entities = entities + ("USE " + provider.getLabel2());

				// field names
				{
					int count = 0;
					Iterator fieldIterator = provider.getItems().iterator();

					while (fieldIterator.hasNext())
					{
						if (count == 0)
						{
							entities = entities + "(";
						}
						else
						{
							entities = entities + ", ";
						}

						Item2 field = (Item2) fieldIterator.next();
						entities = entities + (field.getName());

						count++;
					}

					// An entry with no items gets no parentheses, so the line reads "USE L" rather
					// than "USE L()".
					if (count != 0)
					{
						entities = entities + ")";
					}
				}

				entities = entities + "\n";

				// FROM <name>:<user>:<pass>
				entities = entities + ("FROM " + using + "\n");

				// MAPTO lower-case entity name
				entities = entities + ("MAPTO " + provider.getName().toLowerCase());

				// field default values
				{
					int count = 0;
					Iterator fieldIterator = provider.getItems().iterator();

					while (fieldIterator.hasNext())
					{
						if (count == 0)
						{
							entities = entities + "(";
						}
						else
						{
							entities = entities + ", ";
						}

						Item2 field = (Item2) fieldIterator.next();
						// Defaults are written in item order, so they line up with the names in
						// the USE list.
						entities = entities + (field.getDefaultValue());

						count++;
					}

					if (count != 0)
					{
						entities = entities + ")";
					}
				}

				entities = entities + (".\n\n");
			}
		}

		return entities;
	}

	private String describeCreates(ReportHolder context)
	{
		String creates = "";
		List processedEntities = new ArrayList();
		Iterator nodeIterator = context.getSheet().getEntities().iterator();

		while (nodeIterator.hasNext())
		{
			Entity2 entity = (Entity2) nodeIterator.next();

			// If entity already processed, or a constraint (no head, no table), skip to next entity in list
			if (processedEntities.contains(entity.getName()) || entity instanceof Spacer)
			{
				continue;
			}

			// Add entity to list
			processedEntities.add(entity.getName());

			// write CREATE
			creates = creates + ("CREATE " + entity.getName());

			// field names
			{
				int count = 0;
				Iterator fieldIterator = entity.getItems().iterator();

				while (fieldIterator.hasNext())
				{
					if (count == 0)
					{
						creates = creates + "(";
					}
					else
					{
						creates = creates + ", ";
					}

					Item2 field = (Item2) fieldIterator.next();
					creates = creates + (field.getName());

					count++;
				}

				if (count != 0)
				{
					creates = creates + ")";
				}
			}

			creates = creates + "\n";

			// Unlike the provider MAPTO, this name keeps its case.
			creates = creates + ("MAPTO " + (entity.getName()));

			// field types translated for the current profile catalog
			{
				int count = 0;
				Iterator fieldIterator = entity.getItems().iterator();

				while (fieldIterator.hasNext())
				{
					if (count == 0)
					{
						creates = creates + "(";
					}
					else
					{
						creates = creates + ", ";
					}

					Item2 field = (Item2) fieldIterator.next();

					// An imported column carries a ColumnType, translated for the current profile
					// catalog; any other value is written as it is, and needs no profile.
					Object value = field.getValue();

					creates = creates + (value instanceof ColumnType ? translator.translateType(context.getAuxiliary().getCurrent().getCatalog(), (ColumnType) value) : value);

					count++;
				}

				if (count != 0)
				{
					creates = creates + ")";
				}
			}

			// entities named in the profile registry are kept after execution
			if (context.getAuxiliary().getProfileNames().contains(entity.getName()))
			{
				creates = creates + "\nKEEP_AFTER_EXECUTION";
			}

			// Example: "CREATE T(a, b)", then a new line, then "MAPTO T(t1, t2).", followed by a
			// blank line.
			creates = creates + (".\n\n");
		}

		return creates;
	}
}
