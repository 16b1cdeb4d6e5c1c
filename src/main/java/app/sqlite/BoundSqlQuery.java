/*
 * Pairs SQL text with a positional argument array and, when bound, maps each argument to the
 * matching SqlBindings call. The public static bindAll can also bind a plain argument array
 * without a query object.
 */
package app.sqlite;

public final class BoundSqlQuery implements SqlQuery {
    private final String sql;
    private final Object[] args;

    public BoundSqlQuery(String sql) {
        // With no argument array, bind binds nothing.
        this(sql, null);
    }

    public BoundSqlQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bind(SqlBindings bindings) {
        bindAll(bindings, args);
    }

    public static void bindAll(SqlBindings bindings, Object[] args) {
        if (args == null) {
            return;
        }

        for (int i = 0, n = args.length; i < n; i++) {
            Object arg = args[i];
            // Parameter indexes start at 1: args[0] binds to index 1, and args[2] binds to index
            // 3.
            int index = i + 1;
            if (arg == null) {
                bindings.bindNull(index);
            } else if (arg instanceof byte[]) {
                bindings.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float) {
                // Float widens to double and Integer, Short and Byte widen to long, so only null,
                // blob, double, long and string bindings are used.
                bindings.bindDouble(index, (Float) arg);
            } else if (arg instanceof Double) {
                bindings.bindDouble(index, (Double) arg);
            } else if (arg instanceof Long) {
                bindings.bindLong(index, (Long) arg);
            } else if (arg instanceof Integer) {
                bindings.bindLong(index, (Integer) arg);
            } else if (arg instanceof Short) {
                bindings.bindLong(index, (Short) arg);
            } else if (arg instanceof Byte) {
                bindings.bindLong(index, (Byte) arg);
            } else if (arg instanceof String) {
                bindings.bindString(index, (String) arg);
            } else if (arg instanceof Boolean) {
                // A Boolean is stored as the integer 1 or 0.
                bindings.bindLong(index, ((Boolean) arg) ? 1 : 0);
            } else {
                // Any other type, such as a Date, throws here, and the parameters before it stay
                // bound.
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }
}
