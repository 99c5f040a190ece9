/*
 * Static JDBC helpers that prepare a statement, bind positional parameters through
 * StatementUtil.fillParams, run it and close it. Named-parameter overloads first turn the SQL and
 * a map into positional SQL and parameters with NamedSql, then delegate. The connection is never
 * closed here, so its lifetime stays with the caller. Methods that take a PreparedStatement leave
 * it open, except queryStatement.
 */
package unnamed;

import cn.hutool.db.StatementUtil;
import cn.hutool.db.handler.RsHandler;
import cn.hutool.db.sql.NamedSql;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

public class SqlExecutor {
   public static int executeUpdate(Connection conn, String sql, Object... params) throws SQLException {
      PreparedStatement ps = null;

      int result;
      try {
         ps = conn.prepareStatement(sql);
         result = executeUpdateStatement(ps, params);
      } finally {
         // Runs in finally, so the statement is closed even when binding or execution throws.
         DbUtil.close(ps);
      }

      return result;
   }

   public static int executeUpdate(Connection conn, String sql, Map<String, Object> paramMap) throws SQLException {
      NamedSql sqlParts = new NamedSql(sql, paramMap);
      // NamedSql yields the rewritten SQL and its parameters in placeholder order.
      return executeUpdate(conn, sqlParts.getSql(), sqlParts.getParams());
   }

   public static int[] executeBatch(Connection conn, String sql, Object[]... paramsBatch) throws SQLException {
      PreparedStatement ps = null;

      int[] result;
      try {
         ps = conn.prepareStatement(sql);
         int count = paramsBatch.length;

         // Each array binds one row and is queued; with no arrays the batch runs empty. The result
         // holds one update count per queued row.
         for(int i = 0; i < count; ++i) {
            Object[] params = paramsBatch[i];
            StatementUtil.fillParams(ps, params);
            ps.addBatch();
         }

         result = ps.executeBatch();
      } finally {
         DbUtil.close(ps);
      }

      return result;
   }

   public static int executeUpdateStatement(PreparedStatement ps, Object... params) throws SQLException {
      StatementUtil.fillParams(ps, params);
      return ps.executeUpdate();
   }

   public static Long insert(Connection conn, String sql, Map<String, Object> paramMap) throws SQLException {
      NamedSql sqlParts = new NamedSql(sql, paramMap);
      return insertGetKey(conn, sqlParts.getSql(), sqlParts.getParams());
   }

   public static Long insertGetKey(Connection conn, String sql, Object... params) throws SQLException {
      PreparedStatement ps = null;

      Long key;
      try {
         ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
         executeUpdateStatement(ps, params);
         ResultSet generatedKeys = ps.getGeneratedKeys();
         // Only the first column of the first generated row is read; without such a row the result
         // is null.
         if (generatedKeys != null && generatedKeys.next()) {
            try {
               key = generatedKeys.getLong(1);
               // Returning here still runs the finally block, which closes the statement.
               return key;
            } catch (SQLException e) {
               // an unreadable key yields null
            }
         }

         key = null;
      } finally {
         DbUtil.close(ps);
      }

      return key;
   }

   public static boolean executeStatement(PreparedStatement ps, Object... params) throws SQLException {
      StatementUtil.fillParams(ps, params);
      // execute reports true when the first result is a ResultSet, and false for an update count
      // or no result.
      return ps.execute();
   }

   public static boolean call(Connection conn, String sql, Object... params) throws SQLException {
      CallableStatement call = null;

      boolean result;
      try {
         call = conn.prepareCall(sql);
         result = executeStatement(call, params);
      } finally {
         DbUtil.close(call);
      }

      return result;
   }

   public static <T> T queryStatement(PreparedStatement ps, RsHandler<T> handler, Object... params) throws SQLException {
      T result;
      try {
         // Unlike query(PreparedStatement, ...), this also closes the caller's statement once the
         // handler returns or fails.
         result = query(ps, handler, params);
      } finally {
         DbUtil.close(ps);
      }

      return result;
   }

   public static <T> T query(Connection conn, String sql, RsHandler<T> handler, Map<String, Object> paramMap) throws SQLException {
      NamedSql sqlParts = new NamedSql(sql, paramMap);
      return query(conn, sqlParts.getSql(), handler, sqlParts.getParams());
   }

   public static <T> T query(Connection conn, String sql, RsHandler<T> handler, Object... params) throws SQLException {
      PreparedStatement ps = null;

      T result;
      try {
         ps = conn.prepareStatement(sql);
         result = query(ps, handler, params);
      } finally {
         DbUtil.close(ps);
      }

      return result;
   }

   public static <T> T query(PreparedStatement ps, RsHandler<T> handler, Object... params) throws SQLException {
      ResultSet rs = null;

      T result;
      try {
         StatementUtil.fillParams(ps, params);
         rs = ps.executeQuery();
         // The handler must finish reading rs here, since rs is closed in finally before the
         // result is returned.
         result = handler.handle(rs);
      } finally {
         DbUtil.close(rs);
      }

      return result;
   }
}
