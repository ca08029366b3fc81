/*
 * Lets game code ask its host to show or hide the ad views.
 */
package it.brinolix.takerabbit;

public interface AdVisibilityListener{
    void setPlaceholderVisible(final boolean visible) ;
    void setBannerVisible(final boolean visible) ;
}
