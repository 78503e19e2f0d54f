/*
 * Describes one ad unit by id, network type and placement id, and tracks its lifecycle state,
 * which starts at INIT. Only the state can be changed after construction.
 */
package info.zenlador.rastrear.celular.numero.telefono.pojo;

public class AdUnit {

    private int id;

    private String networkType;

    private String placementId;

    private AdUnitState state = AdUnitState.INIT;

    public int getId() {
        return id;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdUnitState getState() {
        return state;
    }

    public void setState(AdUnitState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the id, so units that differ only in placement, network or state
        // compare equal.
        AdUnit out = (AdUnit) obj;
        return this.id == out.getId();
    }

    @Override
    public String toString() {
        return "-------------------\n id: " + this.id
                + "\n placementId: " + this.placementId
                + "\n networkType: " + this.networkType
                + "\n state: " + this.state.toString() + "\n";
    }
}
