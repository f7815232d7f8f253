/*
 * Holds the data for one row of the weather list; MeteoCustom creates these and MeteoAdapterCustom
 * reads them. The type field selects the row layout: header and visibility rows use only
 * basicValue, while forecast rows use the time of day, three texts and three drawable resource
 * ids, where an id of 0 or a null or empty text makes the adapter hide that view.
 */
package com.syrivan.NPY.CustomMeteo;

public class MeteoObject {

    protected int type;

    private String basicValue;

    /**
     * 1 for morning and 0 for afternoon, as the adapter reads it.
     */
    private int timeOfDay;

    private String resortZone;
    private int resortZoneRes;

    private String windSpeed;
    private int windDirectionRes;

    private String temperature;
    private int weatherSymbolRes;

    /**
     * Leaves type at 0, which matches none of the adapter's layouts; callers set the type
     * afterwards.
     */
    public MeteoObject()
    {

    }

    /**
     * Used for separator rows, which carry no data.
     */
    public MeteoObject(int type)
    {
        this.type = type;
    }

    /**
     * Used for header and visibility rows, whose only content is basicValue.
     */
    public MeteoObject(int type, String basicValue)
    {
        this.type = type;
        this.basicValue = basicValue;
    }

    /**
     * Sets every forecast field except type, which stays 0 until setType is called.
     */
    public MeteoObject(int timeOfDay, String temperature, String resortZone, String windSpeed, int resortZoneRes, int weatherSymbolRes, int windDirectionRes)
    {
        this.timeOfDay = timeOfDay;

        this.temperature = temperature;

        this.resortZone = resortZone;

        this.windSpeed = windSpeed;

        this.resortZoneRes = resortZoneRes;

        this.weatherSymbolRes = weatherSymbolRes;
        this.windDirectionRes = windDirectionRes;

    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBasicValue() {
        return basicValue;
    }

    public void setBasicValue(String basicValue) {
        this.basicValue = basicValue;
    }

    public int getTimeOfDay() {
        return timeOfDay;
    }

    public void setTimeOfDay(int timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getResortZone() {
        return resortZone;
    }

    public void setResortZone(String resortZone) {
        this.resortZone = resortZone;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getResortZoneRes() {
        return resortZoneRes;
    }

    public void setResortZoneRes(int resortZoneRes) {
        this.resortZoneRes = resortZoneRes;
    }

    public int getWeatherSymbolRes() {
        return weatherSymbolRes;
    }

    public void setWeatherSymbolRes(int weatherSymbolRes) {
        this.weatherSymbolRes = weatherSymbolRes;
    }

    public int getWindDirectionRes() {
        return windDirectionRes;
    }

    public void setWindDirectionRes(int windDirectionRes) {
        this.windDirectionRes = windDirectionRes;
    }
}
