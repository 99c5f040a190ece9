package unnamed;

import cn.hutool.db.SqlConnRunner;
import cn.hutool.db.dialect.Dialect;
import cn.hutool.db.dialect.DialectFactory;

import javax.sql.DataSource;

/**
 * hutool's SqlConnRunner (CRUD on a caller's Connection) under the name DbUtil returns.
 */
public class SqlRunner extends SqlConnRunner {

    public SqlRunner(Dialect dialect) {
        super(dialect);
    }

    public static SqlRunner create(DataSource ds) {
        return new SqlRunner(DialectFactory.getDialect(ds));
    }

    public static SqlRunner create(Dialect dialect) {
        return new SqlRunner(dialect);
    }
}
