// Stand-in for j$.time (java.time renamed by D8 desugaring): a thin wrapper over java.time.ZoneId.
package j$.time;

public final class ZoneId {
    final java.time.ZoneId zone;

    private ZoneId(java.time.ZoneId zone) {
        this.zone = zone;
    }

    public static ZoneId systemDefault() {
        return new ZoneId(java.time.ZoneId.systemDefault());
    }

    @Override
    public String toString() {
        return zone.toString();
    }
}
