package external.graph;

/**
 * Where an arc's query runs: a JDBC url with its user and password.
 */
public interface DataSource {

    String getUrl();

    String getUser();

    String getPassword();
}
