/*
 * Declares one no-argument refresh callback for implementers.
 */
package info.zenlador.rastrear.celular.numero.telefono.listener;

public interface Refreshable {

    void refresh();

}
