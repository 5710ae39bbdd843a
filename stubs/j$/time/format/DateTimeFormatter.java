// Stand-in for j$.time (java.time renamed by D8 desugaring): a thin wrapper over java.time.format.DateTimeFormatter.
package j$.time.format;

public final class DateTimeFormatter {
    /** The wrapped formatter, read by j$.time.LocalDateTime. */
    public final java.time.format.DateTimeFormatter formatter;

    private DateTimeFormatter(java.time.format.DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public static DateTimeFormatter ofPattern(String pattern) {
        return new DateTimeFormatter(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }
}
