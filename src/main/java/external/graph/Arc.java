package external.graph;

import java.util.List;

/**
 * A query on a data source, with the columns and values it gave.
 */
public interface Arc {

    DataSource getDataSource();

    String getQuery();

    String getName();

    List getColumns();

    List getValues();
}
