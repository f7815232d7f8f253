/*
 * Data holder for a weather item that extends MeteoObject with three strings (an image, a URL and
 * a name), each with a getter and setter; one constructor also sets the inherited type field.
 */
package com.syrivan.NPY.CustomMeteo;

public class MissMeteoObject extends MeteoObject {

    private String missMeteoImage, missMeteoUrl, missMeteoName;

    /**
     * Leaves all three strings null until the setters are called.
     */
    public MissMeteoObject(){}

    public MissMeteoObject(int type, String missMeteoImage, String missMeteoUrl, String missMeteoName) {
        this.type = type;
        this.missMeteoImage = missMeteoImage;
        this.missMeteoUrl = missMeteoUrl;
        this.missMeteoName = missMeteoName;
    }

    /**
     * Unlike the four-argument constructor, this one does not assign type, so type keeps whatever
     * value MeteoObject gives it.
     */
    public MissMeteoObject (String missMeteoImage, String missMeteoUrl, String missMeteoName){
        this.missMeteoImage = missMeteoImage;
        this.missMeteoUrl = missMeteoUrl;
        this.missMeteoName = missMeteoName;
    }

    public String getMissMeteoImage() {
        return missMeteoImage;
    }

    public void setMissMeteoImage(String missMeteoImage) {
        this.missMeteoImage = missMeteoImage;
    }

    public String getMissMeteoUrl() {
        return missMeteoUrl;
    }

    public void setMissMeteoUrl(String missMeteoUrl) {
        this.missMeteoUrl = missMeteoUrl;
    }

    public String getMissMeteoName() {
        return missMeteoName;
    }

    public void setMissMeteoName(String missMeteoName) {
        this.missMeteoName = missMeteoName;
    }
}
