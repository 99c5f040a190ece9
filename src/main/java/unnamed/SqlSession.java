package unnamed;

import cn.hutool.db.Session;
import cn.hutool.db.dialect.DialectFactory;

import java.sql.Connection;

/**
 * A hutool Session on a caller's Connection: it runs everything on that connection and leaves
 * closing it to the caller. The hutool version in use has no Session.create(Connection).
 */
public class SqlSession extends Session {
    private final Connection conn;

    private SqlSession(Connection conn) {
        super(null, DialectFactory.newDialect(conn));
        this.conn = conn;
    }

    public static SqlSession create(Connection conn) {
        return new SqlSession(conn);
    }

    @Override
    public Connection getConnection() {
        return conn;
    }

    @Override
    public void closeConnection(Connection connection) {
    }
}
