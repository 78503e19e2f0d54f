/*
 * Carries ad configuration: banner and interstitial AdUnit lists, each paired with a
 * two-dimensional int array, plus two strings. It offers getters only.
 */
package info.zenlador.rastrear.celular.numero.telefono.pojo;

import java.util.List;

public class ConfigApp {

    private List<AdUnit> banners;
    /**
     * The getters return these arrays themselves, so a caller's edits change this object's data.
     */
    private int[][] bannersOrder;
    private String imageCross;
    private List<AdUnit> interstitials;
    private int[][] interstitialsOrder;
    private String packageCross;

    public List<AdUnit> getBanners() {
        return banners;
    }

    public int[][] getBannersOrder() {
        return bannersOrder;
    }

    public String getImageCross() {
        return imageCross;
    }

    public List<AdUnit> getInterstitials() {
        return interstitials;
    }

    public int[][] getInterstitialsOrder() {
        return interstitialsOrder;
    }


    public String getPackageCross() { return packageCross; }

}
