/*
 * Pairs an int with two long fields and uses them in one of two ways, fixed by which constructor
 * is called. In one, they are two growing counts kept ordered under the instance lock. In the
 * other, they are output slots that computeSunWindow overwrites on every call without locking.
 * toString prints the counts only for the counting form.
 */
package app.net.window;

/**
 * Serves two uses, told apart by {@link #variant}: variant 0 counts the bytes of a stream window,
 * variant 1 holds the result of {@link #computeSunWindow}, with the day/night state in
 * {@link #streamId}, the sunset time in {@link #total} and the sunrise time in {@link #acknowledged}.
 */
public final class WindowCounter {
    public int streamId;
    public long total;
    public long acknowledged;
    /**
     * Set only by the constructors: 0 from the int constructor, 1 from the no-argument one;
     * toString switches on it.
     */
    public final int variant;

    public static WindowCounter sharedInstance;

    public WindowCounter(int streamId) {
        variant = 0;
        this.streamId = streamId;
    }

    /**
     * Adds delta to total and remaining to acknowledged, all while holding the instance's monitor.
     * For example, total 10 and acknowledged 4 with delta 5 and remaining 3 become 15 and 7.
     */
    public static void addToCounters(WindowCounter instance, long delta, long remaining, int mask) {
        // set bits in mask leave the matching amount at its default of zero
        if ((mask & 1) != 0) {
            delta = 0L;
        }
        if ((mask & 2) != 0) {
            remaining = 0L;
        }
        synchronized (instance) {
            if (delta < 0L) {
                throw new IllegalStateException("Check failed.");
            }
            if (remaining < 0L) {
                throw new IllegalStateException("Check failed.");
            }
            long newTotal = instance.total += delta;
            // This comparison runs after both fields are already updated, so a failing call leaves
            // its additions in place.
            if ((instance.acknowledged += remaining) > newTotal) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }

    /**
     * Locks the same monitor as addToCounters, so it does not read between that method's two
     * additions.
     */
    public synchronized long getUnacknowledged() {
        return total - acknowledged;
    }

    public void computeSunWindow(double latitude, double longitude, long timeMillis) {
        float daysSinceJ2000;
        // Dividing by 86,400,000 ms per day turns the shifted millisecond time into a fractional
        // day count. The 8.64E07 factor at the end reverses this and adds the shift back.
        daysSinceJ2000 = (float) (timeMillis - 946728000000L) / (24.0F * 60.0F * 60.0F * 1000.0F);

        float meanAnomalySun;
        meanAnomalySun = 0.01720197F * daysSinceJ2000 + 6.24006F;

        double meanAnomaly = meanAnomalySun;
        double trueAnomaly = Math.sin(meanAnomaly) * 0.03341960161924362 + meanAnomaly;
        trueAnomaly = Math.sin(2.0F * meanAnomalySun) * 0.00034906598739326 + trueAnomaly;
        double eclipticLongitude = Math.sin(meanAnomalySun * 3.0F) * 5.236000106378924e-06 + trueAnomaly
                + 1.796593063 + Math.PI;

        double longitudeOffset = -longitude / 360.0;
        double noon = Math.round(daysSinceJ2000 - 0.0009F - longitudeOffset) + 0.0009F + longitudeOffset;
        noon = Math.sin(meanAnomaly) * 0.0053 + noon;
        double solarTransit = Math.sin(2.0 * eclipticLongitude) * -0.0069 + noon;

        double eclipticSin = Math.sin(eclipticLongitude);
        double declination = Math.asin(Math.sin(0.4092797040939331) * eclipticSin);
        double latitudeRad = 0.01745329238474369 * latitude;
        double altitudeSin = Math.sin(-0.10471975803375244);
        double latitudeSin = Math.sin(latitudeRad);
        double numerator = altitudeSin - Math.sin(declination) * latitudeSin;
        double latitudeCos = Math.cos(latitudeRad);
        double cosHourAngle = numerator / (Math.cos(declination) * latitudeCos);

        // the sun never rises
        if (cosHourAngle >= 1.0) {
            streamId = 1;
            total = -1L;
            acknowledged = -1L;
            return;
        }
        // the sun never sets
        if (cosHourAngle <= -1.0) {
            streamId = 0;
            total = -1L;
            acknowledged = -1L;
            return;
        }

        // acos over 2π gives half the arc as a fraction of a day, which is added to and subtracted
        // from the transit day.
        double hourAngle = (float) (Math.acos(cosHourAngle) / Math.PI / 2.0);
        total = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
        acknowledged = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;

        // Both bounds are strict, so a time exactly at either computed moment yields 1.
        if (acknowledged < timeMillis && total > timeMillis) {
            streamId = 0;
            return;
        }

        streamId = 1;
    }

    @Override
    public String toString() {
        switch (variant) {
            case 0:
                return "WindowCounter(streamId=" + streamId + ", total=" + total + ", acknowledged=" + acknowledged
                        + ", unacknowledged=" + getUnacknowledged() + ")";
            default:
                return super.toString();
        }
    }

    public WindowCounter() {
        variant = 1;
    }
}
