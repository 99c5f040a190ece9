package unnamed;

/**
 * Supplies the advertising identifiers of the device.
 */
public interface IdentifierSupplier {

    /** The identifiers read once: VAID, OAID and AAID, each "" when the device has none. */
    final class IdentifierInfo {
        private final String vaid;
        private final String oaid;
        private final String aaid;

        public IdentifierInfo(String vaid, String oaid, String aaid) {
            this.vaid = vaid;
            this.oaid = oaid;
            this.aaid = aaid;
        }

        public String getVaid() {
            return vaid;
        }

        public String getOaid() {
            return oaid;
        }

        public String getAaid() {
            return aaid;
        }
    }
}
