/*
 * A mutable holder of three strings, each null until it is set.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * One advert: image, link and name.
 */
public class AdvertInfo implements Serializable {

    /**
     * If gson fills this class, as RequestApi parses responses, each field name is the JSON key it
     * is read from, so renaming a field changes what it reads.
     */
    private String carouselImage;

    private String carouselLink;

    private String carouselName;

    public String getCarouselImage() {
        return carouselImage;
    }

    public void setCarouselImage(String carouselImage) {
        this.carouselImage = carouselImage;
    }

    public String getCarouselLink() {
        return carouselLink;
    }

    public void setCarouselLink(String carouselLink) {
        this.carouselLink = carouselLink;
    }

    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }
}
