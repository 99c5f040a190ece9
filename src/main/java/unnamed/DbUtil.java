/*
 * A thin static layer over Hutool's database module. Most methods forward to a Hutool factory
 * (DSFactory, SqlConnRunner, Db, Session, SqlLog) and add no state beyond a logger; close and the
 * JNDI lookups do their own work. Data sources from DSFactory or JNDI feed the Db, Session and
 * runner builders. The JNDI lookup comes in two forms: lookupDataSource throws, and findDataSource
 * logs and returns null.
 */
package unnamed;

import cn.hutool.core.io.IoUtil;
import cn.hutool.db.Db;
import cn.hutool.db.DbRuntimeException;
import cn.hutool.db.Session;
import cn.hutool.db.SqlConnRunner;
import cn.hutool.db.dialect.Dialect;
import cn.hutool.db.dialect.DialectFactory;
import cn.hutool.db.ds.DSFactory;
import cn.hutool.db.sql.SqlLog;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;
import cn.hutool.log.level.Level;

import java.io.Closeable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Static helpers for data sources, sessions and runners. Variants without a data source argument
 * use the default one from DSFactory.
 */
public final class DbUtil {
    private static final Log log = LogFactory.get();

    public static SqlConnRunner createRunner(DataSource ds) {
        return SqlConnRunner.create(ds);
    }

    public static DataSource getDataSource() {
        return DSFactory.get();
    }

    /**
     * Null entries are skipped. Any AutoCloseable, which covers Closeable and the JDBC ResultSet,
     * Statement and Connection types, is closed through IoUtil.close. Any other object only logs a
     * warning with its class name.
     */
    public static void close(Object... objs) {
        for (Object obj : objs) {
            if (obj instanceof AutoCloseable) {
                IoUtil.close((AutoCloseable)obj);
            } else if (obj instanceof Closeable) {
                IoUtil.close((Closeable)obj);
            } else if (obj != null) {
                try {
                    if (obj instanceof ResultSet) {
                        ((ResultSet)obj).close();
                    } else if (obj instanceof Statement) {
                        ((Statement)obj).close();
                    } else if (obj instanceof PreparedStatement) {
                        ((PreparedStatement)obj).close();
                    } else if (obj instanceof Connection) {
                        ((Connection)obj).close();
                    } else {
                        log.warn("Object {} not a ResultSet or Statement or PreparedStatement or Connection!", obj.getClass().getName());
                    }
                } catch (SQLException e) {
                }
            }
        }

    }

    /**
     * Builds a new InitialContext on each call from the environment's JNDI settings and casts what
     * it finds. A NamingException is rethrown wrapped in DbRuntimeException, and a bound object
     * that is not a DataSource raises ClassCastException.
     */
    public static DataSource lookupDataSource(String jndiFullName) {
        InitialContext context;
        try {
            context = new InitialContext();
            return (DataSource)context.lookup(jndiFullName);
        } catch (NamingException e) {
            throw new DbRuntimeException(e);
        }
    }

    public static SqlConnRunner createRunner(Dialect dialect) {
        return SqlConnRunner.create(dialect);
    }

    public static SqlSession newSession(Connection conn) {
        return SqlSession.create(conn);
    }

    /**
     * Logged SQL goes out at DEBUG level, so it appears only when the logger has DEBUG enabled.
     */
    public static void initSqlLog(boolean isShowSql, boolean isFormatSql, boolean isShowParams) {
        SqlLog.INSTANCE.init(isShowSql, isFormatSql, isShowParams, Level.DEBUG);
    }

    /**
     * Same lookup, but a failure gives null and the wrapped NamingException is logged as the
     * cause; a ClassCastException still propagates.
     */
    public static DataSource findDataSource(String jndiName) {
        try {
            return lookupDataSource(jndiName);
        } catch (DbRuntimeException e) {
            log.error(e.getCause(), "Find JNDI datasource error!");
            return null;
        }
    }

    /**
     * The group name selects a named data-source configuration in DSFactory; getDataSource uses
     * the default group instead.
     */
    public static DataSource getDataSourceByName(String group) {
        return DSFactory.get(group);
    }

    public static Db getDb() {
        return Db.use(getDataSource());
    }

    public static Db newDb(DataSource ds, Dialect dialect) {
        return Db.use(ds, dialect);
    }

    public static Session newSession(DataSource ds) {
        return Session.create(ds);
    }

    /**
     * The dialect is taken from this connection through DialectFactory, but the runner is built
     * from the dialect alone and is not bound to the connection.
     */
    public static SqlConnRunner createRunner(Connection conn) {
        return SqlConnRunner.create(DialectFactory.newDialect(conn));
    }

    public static Db newDb(DataSource ds) {
        return Db.use(ds);
    }

    public static Session newSession() {
        return Session.create(getDataSource());
    }
}
