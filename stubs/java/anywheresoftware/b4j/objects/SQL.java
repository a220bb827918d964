// Stand-in for the B4J runtime's SQL library: an SQLite connection (sqlite-jdbc) and its cursors.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/** Runs in autocommit mode, except between BeginTransaction and TransactionSuccessful or Rollback. */
public class SQL {
    private Connection connection;
    private final ArrayList<Object[]> batch = new ArrayList<>();

    /** Opens dir/file; a missing file throws unless createIfNecessary. Closes a previous connection. */
    public void InitializeSQLite(String dir, String fileName, boolean createIfNecessary) throws SQLException {
        Close();
        File f = new File(dir, fileName);
        if (!createIfNecessary && !f.exists()) throw new SQLException("Database file not found: " + f);
        connection = DriverManager.getConnection("jdbc:sqlite:" + f.getPath());
    }

    public boolean IsInitialized() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /** Closes the connection; does nothing when it is closed already or was never opened. */
    public void Close() {
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException e) {
            System.err.println("SQL.Close: " + e);
        }
        connection = null;
    }

    private Connection conn() throws SQLException {
        if (connection == null) throw new SQLException("SQL object was not initialized");
        return connection;
    }

    private PreparedStatement prepare(String query, List args) throws SQLException {
        PreparedStatement ps = conn().prepareStatement(query);
        if (args != null && args.getObject() != null) {
            java.util.List<Object> a = args.getObject();
            for (int i = 0; i < a.size(); i++) ps.setObject(i + 1, a.get(i));
        }
        return ps;
    }

    public void ExecNonQuery(String statement) throws SQLException {
        try (Statement st = conn().createStatement()) {
            st.execute(statement);
        }
    }

    public void ExecNonQuery2(String statement, List args) throws SQLException {
        try (PreparedStatement ps = prepare(statement, args)) {
            ps.execute();
        }
    }

    public ResultSetWrapper ExecQuery(String query) throws SQLException {
        return ExecQuery2(query, null);
    }

    public ResultSetWrapper ExecQuery2(String query, List args) throws SQLException {
        PreparedStatement ps = prepare(query, args);
        try {
            ResultSetWrapper r = new ResultSetWrapper();
            r.open(ps, ps.executeQuery());
            return r;
        } catch (SQLException e) {
            ps.close();
            throw e;
        }
    }

    /** The first column of the first row as text, or null when there is no row or the value is NULL. */
    public String ExecQuerySingleResult(String query) throws SQLException {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, List args) throws SQLException {
        try (PreparedStatement ps = prepare(query, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public void BeginTransaction() throws SQLException {
        conn().setAutoCommit(false);
    }

    /** Commits and ends the transaction. */
    public void TransactionSuccessful() throws SQLException {
        Connection c = conn();
        c.commit();
        c.setAutoCommit(true);
    }

    /** Rolls back and ends the transaction. */
    public void Rollback() throws SQLException {
        Connection c = conn();
        c.rollback();
        c.setAutoCommit(true);
    }

    public void AddNonQueryToBatch(String statement, List args) {
        batch.add(new Object[] {statement, args});
    }

    /**
     * Runs the queued statements in one transaction and raises
     * {@code <eventPrefix>_NonQueryComplete(success)} later; the returned object is that event's sender.
     */
    public Object ExecNonQueryBatch(BA ba, String eventPrefix) {
        Object sender = new Object();
        ArrayList<Object[]> work = new ArrayList<>(batch);
        batch.clear();
        boolean success;
        // The queued statements run here on the calling thread, which waits until they finish,
        // unlike the B4J SQL library, which runs the batch in the background; only the completion
        // event is still delivered later.
        try {
            Connection c = conn();
            c.setAutoCommit(false);
            try {
                for (Object[] item : work) ExecNonQuery2((String) item[0], (List) item[1]);
                c.commit();
                success = true;
            } catch (SQLException e) {
                c.rollback();
                throw e;
            } finally {
                c.setAutoCommit(true);
            }
        } catch (SQLException e) {
            ba.setLastException(e);
            System.err.println("SQL batch failed: " + e);
            success = false;
        }
        ba.raiseEventLater(sender, eventPrefix.toLowerCase() + "_nonquerycomplete", success);
        return sender;
    }

    /** A cursor over a query result. Column indexes start at 0. */
    public static class ResultSetWrapper {
        private PreparedStatement statement;
        private ResultSet rs;
        private String[] columns;

        void open(PreparedStatement ps, ResultSet r) throws SQLException {
            statement = ps;
            rs = r;
            ResultSetMetaData md = r.getMetaData();
            columns = new String[md.getColumnCount()];
            for (int i = 0; i < columns.length; i++) columns[i] = md.getColumnLabel(i + 1);
        }

        public boolean IsInitialized() {
            return rs != null;
        }

        public boolean NextRow() throws SQLException {
            return rs.next();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String GetColumnName(int index) {
            return columns[index];
        }

        /** The value as SQLite text, or null for NULL. */
        public String GetString2(int index) throws SQLException {
            return rs.getString(index + 1);
        }

        public String GetString(String column) throws SQLException {
            return rs.getString(column);
        }

        public long GetLong2(int index) throws SQLException {
            return rs.getLong(index + 1);
        }

        public double GetDouble2(int index) throws SQLException {
            return rs.getDouble(index + 1);
        }

        public byte[] GetBlob2(int index) throws SQLException {
            return rs.getBytes(index + 1);
        }

        public byte[] GetBlob(String column) throws SQLException {
            return rs.getBytes(column);
        }

        public void Close() throws SQLException {
            if (rs == null) return;
            rs.close();
            statement.close();
        }
    }
}
