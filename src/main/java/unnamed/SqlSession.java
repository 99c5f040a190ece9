package unnamed;

import cn.hutool.db.Session;
import cn.hutool.db.dialect.DialectFactory;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * hutool's transactional Session under the name DbUtil returns. A session made on a Connection
 * runs everything on that connection and leaves closing it to the caller.
 */
public class SqlSession extends Session {
    private final Connection conn;

    public SqlSession(DataSource ds) {
        super(ds);
        this.conn = null;
    }

    private SqlSession(Connection conn) {
        super(null, DialectFactory.newDialect(conn));
        this.conn = conn;
    }

    public static SqlSession create(DataSource ds) {
        return new SqlSession(ds);
    }

    public static SqlSession create(Connection conn) {
        return new SqlSession(conn);
    }

    @Override
    public Connection getConnection() throws java.sql.SQLException {
        return conn != null ? conn : super.getConnection();
    }

    @Override
    public void closeConnection(Connection connection) {
        if (conn == null) {
            super.closeConnection(connection);
        }
    }
}
