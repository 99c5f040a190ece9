// Stand-in for the vivo app store's ownership of a paid game: no store can be reached here, so every game reads as not bought.
package com.vivo.unionsdk.open;

import java.util.HashSet;
import java.util.Set;

public final class PaidGameStore {

    private static final Set<String> BOUGHT = new HashSet<>();

    private PaidGameStore() {
    }

    /** Whether the store says this package was bought. */
    public static synchronized boolean isBought(String packageName) {
        return BOUGHT.contains(packageName);
    }

    /** For a test only: sets what the store answers for this package. */
    public static synchronized void setBoughtForTest(String packageName, boolean bought) {
        if (bought) {
            BOUGHT.add(packageName);
        } else {
            BOUGHT.remove(packageName);
        }
    }
}
