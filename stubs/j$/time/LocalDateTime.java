// Stand-in for j$.time (java.time renamed by D8 desugaring): a thin wrapper over java.time.LocalDateTime.
package j$.time;

import j$.time.format.DateTimeFormatter;

public final class LocalDateTime {
    private final java.time.LocalDateTime dateTime;

    private LocalDateTime(java.time.LocalDateTime dateTime) {
        this.dateTime = dateTime;
    }

    public static LocalDateTime now() {
        return new LocalDateTime(java.time.LocalDateTime.now());
    }

    public static LocalDateTime parse(CharSequence text, DateTimeFormatter formatter) {
        return new LocalDateTime(java.time.LocalDateTime.parse(text, formatter.formatter));
    }

    public LocalDateTime minusDays(long days) {
        return new LocalDateTime(dateTime.minusDays(days));
    }

    public LocalDateTime minusHours(long hours) {
        return new LocalDateTime(dateTime.minusHours(hours));
    }

    public LocalDateTime plusSeconds(long seconds) {
        return new LocalDateTime(dateTime.plusSeconds(seconds));
    }

    public String format(DateTimeFormatter formatter) {
        return dateTime.format(formatter.formatter);
    }

    /** The result is only used through toInstant().toEpochMilli(), so java.time's type serves. */
    public java.time.ZonedDateTime atZone(ZoneId zone) {
        return dateTime.atZone(zone.zone);
    }

    @Override
    public String toString() {
        return dateTime.toString();
    }
}
