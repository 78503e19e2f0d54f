/*
 * Enumerates the ad network identifiers, each constant built from a string spelling its own name.
 */
package info.zenlador.rastrear.celular.numero.telefono.ads;

public enum AdNetwork {

    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    APPLOVIN("APPLOVIN"),
    DUMMY("DUMMY");

    AdNetwork(String name) {
    }

}
