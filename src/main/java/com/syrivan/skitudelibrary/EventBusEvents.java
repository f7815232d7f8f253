package com.syrivan.skitudelibrary;

/** Events posted on the default EventBus. */
public class EventBusEvents {

    /** A resort was chosen; carries its name. */
    public static class ResortChanged {
        public final String nameResort;

        public ResortChanged(String nameResort) {
            this.nameResort = nameResort;
        }
    }
}
