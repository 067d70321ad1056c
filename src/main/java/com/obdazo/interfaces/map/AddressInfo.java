/*
 * Plain holder of place-name parts, from country down to feature name, with a fixed
 * serialVersionUID for serialization.
 */
package com.obdazo.interfaces.map;

import java.io.Serializable;

/**
 * A reverse-geocoded place. Serializable, since AddressService hands it back in a Bundle; every
 * field stays null until a geocoder fills it.
 */
public class AddressInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String country;
    public String adminArea;
    public String city;
    public String district;
    public String featureName;
}
