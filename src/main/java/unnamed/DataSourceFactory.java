package unnamed;

import cn.hutool.db.ds.DSFactory;

import javax.sql.DataSource;

/**
 * Data sources configured in hutool's db.setting, through hutool's DSFactory.
 */
public final class DataSourceFactory {

    private DataSourceFactory() {
    }

    public static DataSource getDataSource() {
        return DSFactory.get();
    }

    public static DataSource getDataSource(String group) {
        return DSFactory.get(group);
    }
}
