/*
 * Immutable value describing one filled ad: its eCPM, the ad network's source type, the placement
 * id and the position type. Each value is fixed at construction and read through a getter.
 */
package unnamed;

/**
 * What a filled ad is: its price, network, placement and position type.
 */
public class AdInfo {

    private final double ecpm;
    private final String sourceType;
    private final String placementId;
    private final int positionType;

    public AdInfo(double ecpm, String sourceType, String placementId, int positionType) {
        this.ecpm = ecpm;
        this.sourceType = sourceType;
        this.placementId = placementId;
        this.positionType = positionType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPositionType() {
        return positionType;
    }
}
