// Stand-in for j$.time (java.time renamed by D8 desugaring): a thin wrapper over java.time.LocalDate.
package j$.time;

public final class LocalDate {
    private final java.time.LocalDate date;

    private LocalDate(java.time.LocalDate date) {
        this.date = date;
    }

    public static LocalDate now() {
        return new LocalDate(java.time.LocalDate.now());
    }

    /** ISO form, e.g. 2024-03-05. */
    @Override
    public String toString() {
        return date.toString();
    }
}
