/*
 * Exercises the SqlExecutor and DbUtil helpers against an in-memory H2 database with a player
 * table created fresh for each test. SqlExecutor calls take the caller's connection and leave it
 * open. Sessions and runners add transactions and entity inserts on top of that same connection.
 * Another test reaches a configured database through the no-argument DbUtil factories, and the
 * last one checks JNDI lookup where no naming context exists.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.hutool.db.DbRuntimeException;
import cn.hutool.db.Entity;
import cn.hutool.db.dialect.DialectFactory;
import cn.hutool.db.handler.NumberHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DbUtilTest {
    private Connection conn;

    @Before
    public void open() throws Exception {
        // The unnamed in-memory URL gives this connection a private database that vanishes when it
        // closes, so each test starts with an empty table.
        conn = DriverManager.getConnection("jdbc:h2:mem:");
        SqlExecutor.executeUpdate(conn, "create table player(id bigint auto_increment primary key, name varchar(20), score int)");
    }

    @After
    public void close() throws Exception {
        conn.close();
    }

    private int count(String sql, Object... params) throws Exception {
        // NumberHandler reads the first column of the first row, which suits count and sum
        // queries.
        return SqlExecutor.query(conn, sql, new NumberHandler(), params).intValue();
    }

    @Test
    public void sqlExecutorInsertsUpdatesAndQueries() throws Exception {
        // The first generated id is 1. The named-parameter insert below gets 2, and the batch
        // returns one update count per row.
        assertEquals(Long.valueOf(1), SqlExecutor.insertGetKey(conn, "insert into player(name, score) values(?, ?)", "ann", 5));
        Map<String, Object> row = new HashMap<>();
        row.put("name", "bob");
        row.put("score", 7);
        assertEquals(Long.valueOf(2), SqlExecutor.insert(conn, "insert into player(name, score) values(:name, :score)", row));
        assertArrayEquals(new int[]{1, 1}, SqlExecutor.executeBatch(conn, "insert into player(name, score) values(?, ?)",
                new Object[]{"cid", 1}, new Object[]{"dee", 9}));
        row.put("score", 8);
        // After this update the rows are ann 5, bob 8, cid 1 and dee 9. So two scores exceed 7,
        // and only bob has score 8.
        assertEquals(1, SqlExecutor.executeUpdate(conn, "update player set score = :score where name = :name", row));
        assertEquals(2, count("select count(*) from player where score > ?", 7));
        assertEquals("bob", SqlExecutor.query(conn, "select name from player where score = :score",
                rs -> rs.next() ? rs.getString(1) : null, row));
        PreparedStatement ps = conn.prepareStatement("select sum(score) from player where id <= ?");
        // Ids 1 and 2 are ann and bob, so the sum is 5 + 8 = 13. queryStatement closes the
        // statement it was handed.
        assertEquals(13, SqlExecutor.queryStatement(ps, new NumberHandler(), 2).intValue());
        assertTrue(ps.isClosed());
        assertTrue(SqlExecutor.call(conn, "call abs(?)", -3));
        // None of the executor calls closes the connection passed in.
        assertFalse(conn.isClosed());
    }

    @Test
    public void sessionOnConnectionRollsBackAndCommits() throws Exception {
        SqlSession session = DbUtil.newSession(conn);
        session.beginTransaction();
        session.execute("insert into player(name, score) values(?, ?)", "eve", 3);
        // Rollback drops the uncommitted eve row, while tx below commits fay on its own.
        session.rollback();
        assertEquals(0, count("select count(*) from player"));
        session.tx(s -> s.insert(Entity.create("player").set("name", "fay").set("score", 4)));
        // Closing a session built on a caller's connection leaves that connection open.
        session.close();
        assertEquals(1, count("select count(*) from player where name = ?", "fay"));
        assertFalse(conn.isClosed());
        try {
            // tx lets a checked SQLException out to the caller, here with a statement on a missing
            // table.
            session.tx(s -> s.execute("insert into nowhere values(?)", 1));
            fail();
        } catch (java.sql.SQLException expected) {
        }
    }

    @Test
    public void runnersAndDbsFromSettingAndConnection() throws Exception {
        DbUtil.createRunner(conn).insert(conn, Entity.create("player").set("name", "gus").set("score", 6));
        // A runner built from a dialect counts on the same connection and sees the row that the
        // first runner inserted.
        assertEquals(1, DbUtil.createRunner(DialectFactory.newDialect(conn)).count(conn, "select count(*) from player"));

        DataSource ds = DbUtil.getDataSource();
        // The if-not-exists clause lets this run against a configured database that may already
        // hold the table.
        DbUtil.getDb().execute("create table if not exists item(id int, title varchar(20))");
        DbUtil.newDb(ds).execute("insert into item values(?, ?)", 1, "sword");
        // The row is written through one factory and read back through another, so getDb,
        // newDb(ds) and newSession reach the same database.
        assertEquals("sword", DbUtil.newSession().queryString("select title from item where id = ?", 1));
        Connection other = ds.getConnection();
        PreparedStatement ps = other.prepareStatement("select 1");
        ResultSet rs = ps.executeQuery();
        // close takes a result set, a statement, a null and a connection, and closes each of the
        // non-null ones.
        DbUtil.close(rs, ps, null, other);
        assertTrue(rs.isClosed() && ps.isClosed() && other.isClosed());
    }

    @Test
    public void jndiLookupWithoutContext() {
        try {
            // With no naming context, lookup fails with DbRuntimeException, while find returns
            // null.
            DbUtil.lookupDataSource("java:comp/env/jdbc/none");
            fail();
        } catch (DbRuntimeException expected) {
        }
        assertNull(DbUtil.findDataSource("java:comp/env/jdbc/none"));
    }
}
