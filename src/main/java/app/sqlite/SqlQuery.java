/*
 * SQL text plus a step that binds its parameters.
 */
package app.sqlite;

public interface SqlQuery {
    String getSql();
    void bind(SqlBindings bindings);
}
