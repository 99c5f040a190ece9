package unnamed;

import cn.hutool.db.dialect.Dialect;
import cn.hutool.db.dialect.DialectFactory;

import java.sql.Connection;

/**
 * The hutool SQL dialect of an open connection, read from its driver.
 */
public final class ConnectionWrapper {

    private ConnectionWrapper() {
    }

    public static Dialect wrap(Connection conn) {
        return DialectFactory.newDialect(conn);
    }
}
