package info.zenlador.rastrear.celular.numero.telefono.pojo;

public enum AdUnitState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String insterstitialState;

    AdUnitState(String state) {
        this.insterstitialState = state;
    }

    public String getName() {
        return insterstitialState;
    }
}
