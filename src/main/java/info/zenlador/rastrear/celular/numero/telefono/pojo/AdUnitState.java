/*
 * Lifecycle states of an ad unit. Each label returned by getName matches its constant's own name.
 */
package info.zenlador.rastrear.celular.numero.telefono.pojo;

public enum AdUnitState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String name;

    AdUnitState(String state) {
        this.name = state;
    }

    public String getName() {
        return name;
    }
}
