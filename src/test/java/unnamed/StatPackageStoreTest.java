package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatPackageStoreTest {

    @Test
    public void storesAndReadsBackAcrossInstances() {
        StatPackageStore store = new StatPackageStore();
        assertEquals(Long.valueOf(0L), store.getPackageGetTime());
        assertEquals(Long.valueOf(0L), store.getPackageUploadTime());
        assertEquals("{}", store.getPackageData());

        store.setPackageGetTime(1700000000000L);
        store.setPackageUploadTime(1700000001000L);
        store.setPackageData("{\"a\":1}");

        StatPackageStore again = new StatPackageStore();
        assertEquals(Long.valueOf(1700000000000L), again.getPackageGetTime());
        assertEquals(Long.valueOf(1700000001000L), again.getPackageUploadTime());
        assertEquals("{\"a\":1}", again.getPackageData());
    }
}
